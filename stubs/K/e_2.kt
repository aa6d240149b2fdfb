// Stands for an outlined string building: a builder that starts with text.
package K

object e_2 {
    @JvmStatic
    fun o(text: String): StringBuilder = StringBuilder().append(text)
}
