// Stands for Compose UI's Modifier.Node (androidx.compose.ui.Modifier.Node), whose kind sets and
// child link are internal to the library.
package e0

open class n_2 {
    /** kindSet */
    @JvmField
    var c: Int = 0

    /** aggregateChildKindSet */
    @JvmField
    var d: Int = 0

    /** child */
    @JvmField
    var f: n_2? = null

    /** node: the node itself. */
    val a_5: n_2
        get() = this
}
