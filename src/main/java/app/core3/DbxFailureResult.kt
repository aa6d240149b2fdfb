package app.core3

import com.dropbox.core.DbxException

class DbxFailureResult(val exception: DbxException): DbxOutcome() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DbxFailureResult) return false
        if (exception != other.exception) return false
        return true
    }

    override fun hashCode(): Int {
        return exception.hashCode()
    }

    override fun toString(): String {
        return "Failure(exception=${exception})"
    }
}
