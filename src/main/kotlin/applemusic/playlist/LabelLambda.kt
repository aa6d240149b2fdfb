package applemusic.playlist

import app.player.ButtonTextKt
import androidx.compose.runtime.Composer

/** A button's label in the app's Compose dialogs (kind 2: ChatMessageContent's action button): [label] as text. */
class LabelLambda(private val label: String, private val kind: Int) : (Any?, Any?, Any?) -> Any {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        val c = composer as Composer
        if (((changed as Number).toInt() and 17) == 16 && c.skipping) c.skipToGroupEnd()
        else ButtonTextKt.text(label, null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 131070)
        return Unit
    }
}
