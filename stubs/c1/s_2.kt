// Stands for Compose UI's DialogWrapper with its DialogLayout (androidx.compose.ui.window, internal
// to the library): the platform dialog that holds a Compose dialog's own composition. Only the
// members that showDialogWindow and its effects call.
package c1

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.activity.ComponentDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.DialogProperties
import java.util.UUID

@Suppress("UNUSED_PARAMETER")
class s_2(
    private var onDismissRequest: () -> Unit,
    properties: DialogProperties?,
    composeView: View,
    layoutDirection: LayoutDirection,
    density: Density,
    dialogId: UUID,
) : ComponentDialog(composeView.context) {
    /** dialogLayout: the view that holds the dialog's composition. */
    @JvmField
    val g = Layout(context)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(0))
        setContentView(g.view)
        updateParameters(onDismissRequest, properties, layoutDirection)
    }

    /** Back and a touch outside close the dialog through onDismissRequest, as its properties allow. */
    fun updateParameters(onDismissRequest: () -> Unit, properties: DialogProperties?, layoutDirection: LayoutDirection) {
        this.onDismissRequest = onDismissRequest
        val props = properties ?: DialogProperties()
        setCancelable(props.dismissOnBackPress)
        setCanceledOnTouchOutside(props.dismissOnClickOutside)
        g.view.layoutDirection = if (layoutDirection == LayoutDirection.Rtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    override fun cancel() {
        onDismissRequest()
    }

    fun disposeComposition() {
        g.view.disposeComposition()
    }

    /** Stands for DialogLayout. */
    class Layout(context: Context) {
        /** The parent composition, once set. */
        @JvmField
        var d: CompositionContext? = null

        /** content */
        @JvmField
        val j = Content()

        /** shouldCreateCompositionOnAttachedToWindow */
        @JvmField
        var l = false

        val view: AbstractComposeView = object : AbstractComposeView(context) {
            override val shouldCreateCompositionOnAttachedToWindow: Boolean
                get() = l

            @Composable
            override fun Content() {
                j.value(currentComposer, 0)
            }
        }

        fun setParentCompositionContext(parent: CompositionContext?) {
            d = parent
            view.setParentCompositionContext(parent)
        }

        fun isAttachedToWindow(): Boolean = view.isAttachedToWindow

        /** createComposition */
        fun d() {
            view.createComposition()
        }
    }

    /** The dialog's content, a state so that a new one recomposes the dialog. */
    class Content {
        private val state = mutableStateOf<(Composer, Int) -> Any?>({ _, _ -> })

        val value: (Composer, Int) -> Any?
            get() = state.value

        fun setValue(content: (Composer, Int) -> Any?) {
            state.value = content
        }
    }
}
