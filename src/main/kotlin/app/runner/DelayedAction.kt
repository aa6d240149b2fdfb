package app.runner

import app.playlist2.PlaylistOpener
import com.at.MainActivity
import kotlin.jvm.internal.Ref

/**
 * Work posted for later by the main screen's links, chosen by [kind]: 7 opens the playlist whose
 * id [value] holds (a push's `playlist_atl_id`).
 */
class DelayedAction(private val kind: Int, private val value: Ref.ObjectRef<Any?>, private val activity: MainActivity) : Runnable {
    override fun run() {
        when (kind) {
            7 -> {
                val id = value.element as? String ?: return
                if (id.isNotBlank()) PlaylistOpener.openPlaylistById(id, "", 0L, true, "", 0)
            }
        }
    }
}
