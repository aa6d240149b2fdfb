// Stands for ConstraintLayout's solver variable with its strength vector (the row printed by
// MultiAdapter kind 12's toString).
package e1

open class e_2 : d_2() {
    /** strengthVector */
    @JvmField
    var h = FloatArray(9)
}
