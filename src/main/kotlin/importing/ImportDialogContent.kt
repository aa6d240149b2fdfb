/*
 * Composes the import dialog's body from a plain (Composer, Int) call. invoke wraps ImportProgress
 * in a composable lambda, casts it to that shape and runs it with the caller's composer.
 * ImportProgress draws a rounded dark panel with a spinner above a Cancel button that calls
 * onDismiss.
 */
package importing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The Apple Music import dialog's body (kind 0): progress while the import runs, and a cancel
 * button that closes it through [onDismiss].
 */
@Suppress("UNUSED_PARAMETER")
class ImportDialogContent(private val onDismiss: () -> Unit, kind: Int) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // The changed flags passed to invoke are not forwarded, so the content is always composed
        // with 0.
        val content: @Composable () -> Unit = { ImportProgress(onDismiss) }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

@Composable
private fun ImportProgress(onDismiss: () -> Unit) {
    // Clip comes before background so the dark fill keeps the 16 dp rounded corners, and padding
    // comes last so the 24 dp sits inside the fill.
    Column(
        modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(Color(0xFF1E1E1E)).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
        TextButton(onClick = onDismiss) {
            Text(text = stringResource(android.R.string.cancel), color = Color.White)
        }
    }
}
