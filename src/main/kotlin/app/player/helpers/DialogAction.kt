package app.player.helpers

import com.at.MainActivity
import com.at.components.options.Options

/** A dialog button of the main screen: 1 is "don't ask again" for the missing-WebView question. */
class DialogAction(val activity: MainActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> Options.systemWebViewMissingDoNotAskAgain = true
        }
    }
}
