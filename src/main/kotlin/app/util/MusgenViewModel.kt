package app.util

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

/** State of the music generator screen (app.musgen.MusgenScreen). */
class MusgenViewModel : ViewModel() {
    /** How far the running generation is, from 0 to 1. */
    var progress by mutableFloatStateOf(0f)
}
