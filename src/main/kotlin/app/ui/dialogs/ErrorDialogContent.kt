package app.ui.dialogs

import android.app.Activity
import android.app.Dialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.at.R

/**
 * The content of the error dialog that a failed purchase start shows, as the composable lambda
 * that composableLambdaInstance wraps. [kind] 1: the purchase flow could not be set up. The
 * button closes [dialog].
 */
class ErrorDialogContent(val activity: Activity, val dialog: Dialog, val kind: Int) : (Composer, Int) -> Unit {
    private val content: @Composable () -> Unit = {
        ErrorDialog(activity.getString(R.string.purchase_error_flow), activity.getString(android.R.string.ok)) { dialog.dismiss() }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}

@Composable
private fun ErrorDialog(message: String, button: String, onDismiss: () -> Unit) {
    Surface {
        Column(modifier = Modifier.padding(24.dp)) {
            Text(message)
            TextButton(onClick = onDismiss) { Text(button) }
        }
    }
}
