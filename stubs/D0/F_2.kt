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
}
