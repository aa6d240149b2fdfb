// Stands for Compose's FontStyle equality (value class), used by PlaylistHelpers.computeFlags.
package typography

object FlagUtils {
    @JvmStatic
    fun matches(a: Int, b: Int): Boolean = a == b
}
