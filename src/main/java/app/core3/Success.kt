package app.core3

import com.dropbox.core.v2.files.ListFolderResult

class Success(val result: ListFolderResult) : DbxResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Success) return false
        if (result != other.result) return false
        return true
    }

    override fun hashCode(): Int {
        return result.hashCode()
    }

    override fun toString(): String {
        return "Success(result=$result)"
    }
}
