// Stands for Compose UI's DelegatingNode (androidx.compose.ui.node.DelegatingNode), whose
// delegate list is internal to the library.
package D0

open class m_2 : e0.n_2() {
    /** The first delegate; the others follow through [e0.n_2.f]. */
    @JvmField
    var o: e0.n_2? = null
}
