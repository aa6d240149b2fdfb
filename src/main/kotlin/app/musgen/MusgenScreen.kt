package app.musgen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util.MusgenViewModel
import kotlin.math.roundToInt

/** The music generator's full-screen view: the song's title once known, the progress of the running generation, and back. */
@Composable
fun MusgenScreen(viewModel: MusgenViewModel, onBackPressed: () -> Unit) {
    BackHandler(onBack = onBackPressed)
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            IconButton(onClick = onBackPressed) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            viewModel.details?.let { Text(text = it.title, modifier = Modifier.padding(top = 8.dp)) }
            Spacer(modifier = Modifier.weight(1f))
            LinearProgressIndicator(
                progress = { viewModel.progress },
                modifier = Modifier.fillMaxWidth()
            )
            Text(
                text = "${(viewModel.progress * 100).roundToInt()}%",
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 8.dp)
            )
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
