// Compose UI's ComposeUiNode constructor and setters (published for inline layout code only) under
// the names the compiled layout code of ChatMessageContent uses.
package node;

import androidx.compose.ui.node.ComposeUiNode;

public final class NodeOps {
    private NodeOps() {
    }

    public static final kotlin.jvm.functions.Function0<ComposeUiNode> factory = ComposeUiNode.Companion.getConstructor();
    public static final kotlin.jvm.functions.Function2<ComposeUiNode, androidx.compose.ui.layout.MeasurePolicy, kotlin.Unit> setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final kotlin.jvm.functions.Function2<ComposeUiNode, androidx.compose.runtime.CompositionLocalMap, kotlin.Unit> setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final kotlin.jvm.functions.Function2<ComposeUiNode, Integer, kotlin.Unit> setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
    public static final kotlin.jvm.functions.Function2<ComposeUiNode, androidx.compose.ui.Modifier, kotlin.Unit> setModifier = ComposeUiNode.Companion.getSetModifier();
}
