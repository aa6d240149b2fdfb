package app.core3

import com.dropbox.core.DbxException

class DbxFailure(val exception: DbxException): DbxResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DbxFailure) return false
        if (exception != other.exception) return false
        return true
    }

    override fun hashCode(): Int {
        return exception.hashCode()
    }

    override fun toString(): String {
        return "Failure(exception=$exception)"
    }
}
