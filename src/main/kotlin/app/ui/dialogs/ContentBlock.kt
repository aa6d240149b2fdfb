/*
 * Hosts the Compose import screen inside a view, for kind 4 only. ImportScreen follows the view
 * model's state: the library's playlists, the result of an import, or a failure. While loading it
 * shows the import dialog, and when the state turns null it closes. Closing removes the hosting
 * view from its parent and then runs onDismiss. Every state keeps a Cancel button that closes the
 * view model.
 */
package app.ui.dialogs

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import applemusic.playlist.ButtonContent
import applemusic.playlist.ImportFailed
import applemusic.playlist.Importing
import applemusic.playlist.InitialState
import applemusic.playlist.ImportSucceeded
import applemusic.playlist.ImportViewModel
import applemusic.playlist.LibraryLoaded
import com.at.R

/**
 * Compose content, the screen that [view] shows. Kind 4 is the Apple Music import: the library's
 * playlists to pick one from, the progress, and the outcome; when the import closes, [view] is
 * taken off the screen and [onDismiss] runs.
 */
class ContentBlock(
    private val viewModel: ImportViewModel,
    private val onDismiss: () -> Any?,
    private val view: View,
    private val kind: Int,
) : (Composer, Int) -> Unit {

    /**
     * Kept as a composable lambda so that invoke can call it with the Composer it receives.
     */
    private val importScreen: @Composable () -> Unit = { ImportScreen() }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Any other kind composes nothing.
        if (kind == 4) (importScreen as (Composer, Int) -> Unit)(composer, changed)
    }

    @Composable
    private fun ImportScreen() {
        // A null state means the import has closed.
        val state by viewModel.state.collectAsState()
        // Back closes the screen, as its Cancel does, before it reaches the main screen under it.
        androidx.activity.compose.BackHandler(state != null) { viewModel.close() }
        // The key changes only when the state switches between null and non-null, so each close
        // starts the effect once.
        LaunchedEffect(state == null) {
            if (state == null) {
                // The removal is posted so the view is not detached in the middle of composing its
                // own content. onDismiss on the next line runs before it.
                view.post { (view.parent as? ViewGroup)?.removeView(view) }
                onDismiss()
            }
        }
        Surface(Modifier.fillMaxSize()) {
            Column(Modifier.padding(16.dp)) {
                Text(stringResource(R.string.apple_music_playlists), style = MaterialTheme.typography.titleLarge)
                // InitialState and Importing fall through to the else branch.
                when (val s = state) {
                    is LibraryLoaded -> if (s.playlists.isEmpty()) {
                        Text(stringResource(R.string.apple_music_library_empty), Modifier.padding(vertical = 16.dp))
                        // Shown when the library has no playlists. It opens the app so the user
                        // can add some there.
                        @Suppress("UNCHECKED_CAST")
                        Button(onClick = ::openAppleMusic, content = ButtonContent as @Composable RowScope.() -> Unit)
                    } else {
                        // The list takes the height left over in the column, so the Cancel button
                        // below it stays on screen.
                        LazyColumn(Modifier.weight(1f)) {
                            // Tapping a row starts the import of that playlist, and the view
                            // model's state moves on from there.
                            items(s.playlists) { playlist ->
                                Text(
                                    playlist.name,
                                    Modifier.fillMaxWidth().clickable { viewModel.importPlaylist(playlist) }.padding(vertical = 12.dp),
                                )
                            }
                        }
                    }
                    is ImportSucceeded -> Text(
                        stringResource(R.string.apple_music_playlist_read, s.playlist.name, s.playlist.tracks.size),
                        Modifier.padding(vertical = 16.dp),
                    )
                    is ImportFailed -> Text(stringResource(R.string.apple_music_import_failed), Modifier.padding(vertical = 16.dp))
                    // Nothing is drawn between the title and Cancel while the screen closes.
                    null -> {}
                    // While the library or a playlist is read: the import dialog, whose result leaves the screen open.
                    else -> app.ui.showDialog(viewModel, { if (viewModel.state.value.let { it === InitialState || it is Importing }) viewModel.close() }, currentComposer, 0)
                }
                // Shown in every state. Closing sets the state to null, which triggers the effect
                // above.
                TextButton(onClick = viewModel::close) { Text(stringResource(android.R.string.cancel)) }
            }
        }
    }

    /** Opens the Apple Music app, when it is installed. */
    private fun openAppleMusic() {
        val context = view.context
        // With the app not installed there is no launch intent, and the tap does nothing.
        context.packageManager.getLaunchIntentForPackage("com.apple.android.music")?.let(context::startActivity)
    }
}
