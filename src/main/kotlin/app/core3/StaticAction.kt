package app.core3

import com.at.components.options.Options

/** A button action that needs no arguments: 29 stops the "play all songs?" question. */
class StaticAction(val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            29 -> Options.askPlayAllSongs = false
        }
    }
}
