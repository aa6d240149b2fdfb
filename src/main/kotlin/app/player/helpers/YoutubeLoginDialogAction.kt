package app.player.helpers

import android.app.Dialog
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.at.R

/**
 * Contents of the app's Compose dialogs, in the compiled form `(composer, changed)`, told apart
 * by [kind].
 * Kind 1: the YouTube login dialog: one button that closes [dialog] and runs [action] (the
 * sign-in).
 */
class YoutubeLoginDialogAction(
    @JvmField val action: () -> Unit,
    @JvmField val dialog: Dialog,
    @JvmField val kind: Int
) : (Composer, Int) -> Unit {

    private val content: @Composable () -> Unit = {
        Surface {
            Button(modifier = Modifier.padding(16.dp), onClick = {
                dialog.dismiss()
                action()
            }) {
                Text(stringResource(R.string.youtube_login))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
