// Stands for the Kotlin standard library's SetBuilder (kotlin.collections.builders.SetBuilder),
// internal to the library: the members AppUtils.finishSetBuilder uses.
package Pa

class i(@JvmField val a: Backing) {
    /** Stands for the backing MapBuilder. */
    class Backing {
        /** size */
        @JvmField
        var i: Int = 0

        /** Marks the builder read-only (build). */
        @JvmField
        var readOnly = false

        fun b() {
            readOnly = true
        }
    }

    companion object {
        /** The shared empty set (SetBuilder.Empty). */
        @JvmField
        val b = i(Backing().apply { b() })
    }
}
