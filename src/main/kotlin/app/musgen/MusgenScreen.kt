/*
 * Draws the generator screen from the shared view model, with the shared flag
 * app.util.musgenOpened choosing between the input form and the progress view. The form writes the
 * genre and prompt straight into the view model and passes the button's choice to onGenerate. The
 * progress view reads the details title and the progress, which ResultUtils.showMusicDetails and
 * showProgress set on the main thread. ResultUtils.saveResult sets the flag back to false, so a
 * later composition shows the form again.
 */
package app.musgen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.util.MusgenViewModel
import com.at.R
import kotlin.math.roundToInt

/**
 * The music generator's full-screen view: before a generation, the genre and prompt fields with
 * [onGenerate] for a playlist (true) or a song (false); while a song is generated, its title once
 * known and the progress; and back.
 */
@Composable
fun MusgenScreen(viewModel: MusgenViewModel, onBackPressed: () -> Unit, onGenerate: (playlist: Boolean) -> Unit = {}) {
    // The system back and the top arrow both call onBackPressed, so leaving runs the same code
    // either way.
    BackHandler(onBack = onBackPressed)
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            IconButton(onClick = onBackPressed) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            // With no generation under way only the form is drawn; return@Column ends the column's
            // content there, so the title and progress are skipped.
            if (!app.util.musgenOpened) {
                OutlinedTextField(viewModel.genre, { viewModel.genre = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.genre)) })
                OutlinedTextField(viewModel.prompt, { viewModel.prompt = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.musgen_prompt)) })
                Button(onClick = { onGenerate(true) }, modifier = Modifier.padding(top = 8.dp)) { Text(stringResource(R.string.generate_playlist)) }
                Button(onClick = { onGenerate(false) }) { Text(stringResource(R.string.generate_song)) }
                return@Column
            }
            // The title appears only once details are set; until then the bar stands alone.
            viewModel.details?.let { Text(text = it.title, modifier = Modifier.padding(top = 8.dp)) }
            // This spacer and the one below share the leftover height equally, centring the bar
            // and percentage vertically.
            Spacer(modifier = Modifier.weight(1f))
            LinearProgressIndicator(
                progress = { viewModel.progress },
                modifier = Modifier.fillMaxWidth()
            )
            // Progress runs from 0 to 1 and shows as a whole percent, so 0.456 reads 46%.
            Text(
                text = "${(viewModel.progress * 100).roundToInt()}%",
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 8.dp)
            )
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
