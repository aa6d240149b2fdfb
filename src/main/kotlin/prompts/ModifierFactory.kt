package prompts

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/** The app's text prompt dialog in Compose (ChatDialogContent), called in the compiled form with its Composer. */
object ModifierFactory {
    /**
     * A dialog with [title], a text field showing [message] as its hint, and one button
     * [confirmText] that hands the entered text to [onConfirm]; tapping outside calls [onDismiss].
     * [titleColor], [textColor] and [buttonColor] are Compose colour values; 0 keeps the theme's.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun dialog(
        title: String, onDismiss: () -> Unit, onConfirm: (Any?) -> Any,
        titleColor: Long, textColor: Long, buttonColor: Long,
        message: String, confirmText: String, composer: Composer, changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            PromptDialog(title, onDismiss, onConfirm, color(titleColor), color(textColor), color(buttonColor), message, confirmText)
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    private fun color(value: Long): Color = if (value == 0L) Color.Unspecified else Color(value.toULong())
}

@Composable
private fun PromptDialog(
    title: String, onDismiss: () -> Unit, onConfirm: (Any?) -> Any,
    titleColor: Color, textColor: Color, buttonColor: Color, message: String, confirmText: String,
) {
    var text by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = title, color = titleColor) },
        text = {
            OutlinedTextField(value = text, onValueChange = { text = it }, placeholder = { Text(text = message, color = textColor) })
        },
        confirmButton = { TextButton(onClick = { onConfirm(text) }) { Text(text = confirmText, color = buttonColor) } },
    )
}
