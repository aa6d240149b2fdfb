package app.player.helpers

import android.app.Dialog
import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.dialogs.DialogCallbacks
import com.at.R

/**
 * Contents of the app's Compose dialogs, in the compiled form `(composer, changed)`, told apart
 * by [kind].
 * Kind 1: the YouTube login dialog: the sign-in web page, and one button that closes [dialog] and
 * runs [action] (the sign-in).
 */
class YoutubeLoginDialogAction(
    @JvmField val action: () -> Unit,
    @JvmField val dialog: Dialog,
    @JvmField val kind: Int
) : (Composer, Int) -> Unit {

    private val content: @Composable () -> Unit = {
        Surface {
            Column {
                // The sign-in web page (DialogCallbacks 10), with a note while a page loads.
                val loading = remember { mutableStateOf(true) }
                AndroidView({ DialogCallbacks(10, {}, loading)(it) as WebView }, Modifier.fillMaxWidth().height(400.dp))
                if (loading.value) Text(stringResource(R.string.loading), Modifier.padding(16.dp))
                Button(modifier = Modifier.padding(16.dp), onClick = app.ui.dialogs.ActionRunnable(6, action, dialog)) {
                    Text(stringResource(R.string.youtube_login))
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
