package effects

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import platform.EffectTarget

/** ComposeContentLambda 3's effect: each time the dialog's shown state changes, [target] hears it. */
class ToggleEffect(
    private val target: EffectTarget,
    private val state: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = target.onShown(state.value as Boolean)
}
