package content

import androidx.compose.runtime.MutableState

/** What ContentAction.render shows: the text in [textState], the [options] offered, and what a choice calls. */
class ContentState(
    val textState: MutableState<Any?>,
    val options: List<String>,
    val callback: (String) -> Unit,
    val secondaryCallback: () -> Unit,
)
