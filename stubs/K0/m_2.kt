// Stands for Compose UI's SemanticsNode (androidx.compose.ui.semantics.SemanticsNode), whose
// constructor is internal to the library.
package K0

import androidx.compose.ui.semantics.SemanticsConfiguration

class m_2(
    @JvmField val outerSemanticsNode: e0.n_2,
    @JvmField val mergingEnabled: Boolean,
    @JvmField val layoutNode: D0.F_2,
    @JvmField val unmergedConfig: SemanticsConfiguration
)
