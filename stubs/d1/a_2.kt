// Stands for an outlined string building: appends a value and a suffix.
package d1

object a_2 {
    @JvmStatic
    fun k(builder: StringBuilder, value: Any?, suffix: String): String = builder.append(value).append(suffix).toString()
}
