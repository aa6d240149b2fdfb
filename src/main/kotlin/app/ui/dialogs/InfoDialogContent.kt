package app.ui.dialogs

import android.app.Dialog
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.at.MainActivity

/**
 * The information dialog's content (`showInfoDialog`), as the ChatDialogContent class shows its
 * confirm dialog: [message] with a [confirmText] button that runs [onConfirm] and closes [dialog];
 * dismissing closes it too.
 */
@Composable
fun ChatDialogContent(activity: MainActivity, dialog: Dialog, onConfirm: () -> Unit, message: String, confirmText: String) {
    AlertDialog(
        onDismissRequest = { dialog.dismiss() },
        confirmButton = {
            TextButton(onClick = {
                onConfirm()
                dialog.dismiss()
            }) { Text(confirmText) }
        },
        dismissButton = {
            TextButton(onClick = { dialog.dismiss() }) { Text(stringResource(android.R.string.cancel)) }
        },
        text = { Text(message) }
    )
}
