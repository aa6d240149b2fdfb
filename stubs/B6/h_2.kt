// Stands for Glide's Preconditions (com.bumptech.glide.util.Preconditions): checkNotNull.
package B6

object h_2 {
    @JvmStatic
    fun <T> c(value: T?, message: String): T = value ?: throw NullPointerException(message)
}
