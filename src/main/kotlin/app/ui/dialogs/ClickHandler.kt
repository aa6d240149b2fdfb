package app.ui.dialogs

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/**
 * Lambdas of the app's Compose dialogs, told apart by [kind].
 * Kind 12: the dispose effect of the checkable-group dialog: when the dialog leaves the
 * composition, its check state (a `MutableState<Boolean>` in [target]) is cleared.
 */
class ClickHandler(@JvmField val target: Any?, @JvmField val kind: Int) :
    (DisposableEffectScope) -> DisposableEffectResult {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = scope.onDispose {
        if (kind == 12) (target as MutableState<Boolean>).value = false
    }
}
