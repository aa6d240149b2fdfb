// Stands for the library's timeline step functions (library internal, probably ShazamKit): a value
// and a time in, the next value out.
package mapping

fun interface TimelineFunction {
    fun invoke(value: Any?, time: Double): Any?
}
