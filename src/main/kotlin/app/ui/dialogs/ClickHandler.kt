package app.ui.dialogs

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/**
 * Lambdas of the app's Compose dialogs, told apart by [kind].
 * Kind 0: a text field's change (ChatMessageContent): the typed text goes into the state in [target].
 * Kind 12: the dispose effect of the checkable-group dialog: when the dialog leaves the
 * composition, its check state (a `MutableState<Boolean>` in [target]) is cleared.
 */
class ClickHandler(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        if (kind == 0) return run { (target as MutableState<Any?>).value = arg }
        return (arg as DisposableEffectScope).onDispose {
            if (kind == 12) (target as MutableState<Boolean>).value = false
        }
    }
}
