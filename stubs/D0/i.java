// Stands for Compose UI's ComposeUiNode.Companion (androidx.compose.ui.node.ComposeUiNode), which is
// internal to the library (published only for its inline functions): the node factory and the
// setters that a layout's node gets while it is composed.
package D0;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class i {
    private i() {
    }

    /** Constructor */
    public static final Function0<Object> b = (Function0) ComposeUiNode.Companion.getConstructor();
    /** SetModifier */
    public static final Function2<Object, Object, kotlin.Unit> c = (Function2) ComposeUiNode.Companion.getSetModifier();
    /** SetResolvedCompositionLocals */
    public static final Function2<Object, Object, kotlin.Unit> d = (Function2) ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    /** SetMeasurePolicy */
    public static final Function2<Object, Object, kotlin.Unit> e = (Function2) ComposeUiNode.Companion.getSetMeasurePolicy();
    /** SetCompositeKeyHash */
    public static final Function2<Object, Object, kotlin.Unit> f = (Function2) ComposeUiNode.Companion.getSetCompositeKeyHash();
}
