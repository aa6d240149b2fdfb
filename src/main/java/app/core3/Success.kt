package app.core3

class Success(val result: h7.s_2) : DbxResult() {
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
