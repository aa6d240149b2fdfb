// Stands for Compose's FontWeight (its weight value, compared with a reference weight).
package typography

class FlagSource(@JvmField val value: Int) {
    companion object {
        /** The weight from which a font is drawn bold (600). */
        @JvmField
        val reference = FlagSource(600)
    }
}
