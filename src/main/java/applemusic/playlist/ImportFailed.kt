/*
 * An import result holding the exception that failed it; equality, hash and text all derive from
 * that exception alone.
 */
package applemusic.playlist

class ImportFailed(val error: Exception): ImportResult() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ImportFailed) return false

    if (error != other.error) return false

    return true
  }

  override fun hashCode(): Int {
    return error.hashCode()
  }

  override fun toString(): String {
    return "Failed(error=$error)"
  }
}
