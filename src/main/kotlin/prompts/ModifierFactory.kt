package prompts

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/** The app's confirm dialog in Compose (ChatDialogContent), called in the compiled form with its Composer. */
object ModifierFactory {
    /**
     * A dialog with [title], the text [message] and one button [confirmText] that calls
     * [onConfirm] (with no entered text); tapping outside calls [onDismiss].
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
            ConfirmDialog(title, onDismiss, onConfirm, color(titleColor), color(textColor), color(buttonColor), message, confirmText)
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    private fun color(value: Long): Color = if (value == 0L) Color.Unspecified else Color(value.toULong())
}

@Composable
private fun ConfirmDialog(
    title: String, onDismiss: () -> Unit, onConfirm: (Any?) -> Any,
    titleColor: Color, textColor: Color, buttonColor: Color, message: String, confirmText: String,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = title, color = titleColor) },
        text = { Text(text = message, color = textColor) },
        confirmButton = { TextButton(onClick = { onConfirm("") }) { Text(text = confirmText, color = buttonColor) } },
    )
}
