// Stands for Compose UI's LayoutNode (androidx.compose.ui.node.LayoutNode), internal to the
// library: only the members that app/util/AppUtils.kt reads.
package D0

import androidx.compose.ui.semantics.SemanticsConfiguration

abstract class F_2 {
    /** The modifier node chain (LayoutNode.nodes); [Chain.f] is its head. */
    @JvmField
    var w: Chain = Chain()

    /** The layout node's semantics configuration (LayoutNode.collapsedSemantics). */
    abstract fun m(): SemanticsConfiguration?

    /** Stands for NodeChain. */
    class Chain {
        @JvmField
        var f: e0.n_2? = null
    }

    /** The layout delegate (layoutDelegate): its state (b) and the pending measure (d) and layout (c) flags. */
    @JvmField
    var x: Delegate = Delegate()

    /** isVirtual-like flag skipped by the pointer-input pass (F). */
    @JvmField
    var F: Boolean = false

    /** The pending pointer-input invalidation (E). */
    @JvmField
    var E: Boolean = false

    /** isAttached */
    open fun A(): Boolean = false

    /** The children (get_children$ui_release), a vector of layout nodes. */
    open fun s(): Children = Children()

    class Delegate {
        @JvmField var b: Int = 0
        @JvmField var c: Boolean = false
        @JvmField var d: Boolean = false
    }

    class Children {
        @JvmField var a: Array<Any?> = arrayOfNulls(0)
        @JvmField var c: Int = 0
    }
}
