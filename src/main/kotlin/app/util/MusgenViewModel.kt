package app.util

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.pelririx.PelriRixDetails

/** State of the music generator screen (app.musgen.MusgenScreen). */
class MusgenViewModel : ViewModel() {
    /** How far the running generation is, from 0 to 1. */
    var progress by mutableFloatStateOf(0f)

    /** The path of the generated cover art, "" until there is one. */
    var coverArt by mutableStateOf("")

    /** The generated song's details, null until the model answered. */
    var details by mutableStateOf<PelriRixDetails?>(null)

    /** The genre and the prompt the user typed for the next generation. */
    var genre by mutableStateOf("")
    var prompt by mutableStateOf("")

    override fun onCleared() { if (viewModel === this) viewModel = null }
}
