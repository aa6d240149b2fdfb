package app.core2

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** The choice content of a Compose dialog (ComposeContentLambda's last kind), in the compiled form with its Composer. */
object ContentAction {
    /** Shows [text] and a button per option; a tapped option goes to [callback], the last button ("") to [secondaryCallback]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun render(text: String, options: List<String>, callback: (String) -> Unit, secondaryCallback: () -> Unit, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            Column {
                Text(text)
                for (option in options) TextButton(onClick = { callback(option) }) { Text(option) }
            }
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
