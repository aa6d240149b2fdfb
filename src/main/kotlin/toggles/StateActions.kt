package toggles

import androidx.compose.runtime.MutableState

/** Dialog actions on a state (kind 8: the dismiss dialog closes, its shown state becomes false). */
class StateActions(private val state: MutableState<Any?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 8) state.value = false
    }
}
