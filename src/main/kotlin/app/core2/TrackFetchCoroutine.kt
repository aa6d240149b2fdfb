package app.core2

import android.content.DialogInterface
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.playlist2.Playlist
import app.ui.ToastHelper
import app.ui.dialogs.DialogActionListener
import app.ui.showLyrics
import app.util.AppUtils
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.tracklist.MessageSender
import kotlinx.coroutines.launch
import track.resolve.ResolveWebUrlCoroutine
import track.resolve.Track

/**
 * The choice in the track menu (kind 0) for [track]: the chosen row's action number (see
 * MainActivityClickListener 11) runs, and the menu closes.
 */
class TrackFetchCoroutine(val kind: Int, val activity: MainActivity, val track: Track) : DialogInterface.OnClickListener {
    /**
     * The queue's place of the copy that the menu is for (a song may be queued twice), read as the menu is built:
     * the playing one's for the player's own menu (no row selected), or the queue row's.
     */
    private val row = if (NowPlaying.selected == null) Options.playlistPosition else NowPlaying.selectedIndex

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val adapter = (dialog as? AlertDialog)?.listView?.adapter ?: return
        dialog.dismiss()
        run(adapter.getItemId(which))
    }

    /** Runs menu action [action]. */
    fun run(action: Long) {
        val queue = Playlist.current
        when (action) {
            0L -> MessageSender.openNamed(track.artist)
            1L, 11L -> activity.showAddToPlaylistDialog(track)
            3L -> app.util2.AppUtils.shareTrack(activity, track)
            4L -> {
                val (input, view) = ToastHelper.createInputLayout(activity)
                // A row of a list read afresh shows no note, though its song may have a stored one: left empty, that stays.
                val shown = track.note
                input.setText(shown)
                AlertDialog.Builder(activity, ToastHelper.dialogTheme).setView(view)
                    .setPositiveButton(R.string.edit_track_note) { _, _ ->
                        if (shown.isEmpty() && input.text.isBlank()) return@setPositiveButton
                        track.note = input.text.toString().trim()
                        // The queue's copies take it too, so that the queue, stored again, keeps it.
                        for (t in Playlist.current.tracks) if (t == track) t.note = track.note
                        // Kept with the song, for the next time its list is read; an emptied note clears the stored one.
                        activity.lifecycleScope.launch(app.database.IoContext.dispatcher) {
                            app.database.useDatabase(activity) { app.playlist.loadTrackBlock(track)(); if (track.note.isEmpty()) execSQL("update track set note = '' where source = ?", arrayOf(track.id)) }
                        }
                    }
                    .setNegativeButton(R.string.cancel, DialogActionListener(1)).show()
            }
            5L -> {
                queue.tracks.add(minOf(Options.playlistPosition + 1, queue.tracks.size), track)
                ToastHelper.showMessage(activity, R.string.added_to_queue)
            }
            6L -> MessageSender.send(listOf(track.artist, track.title).filter { it.isNotBlank() }.joinToString(" - "))
            // A search result's web address, as its id alone opens nothing.
            7L -> activity.lifecycleScope.launch { MessageSender.shareLink(track.title, track.title, ResolveWebUrlCoroutine(track)()) }
            8L -> activity.chooseRingtone(track)
            9L -> MessageSender.request("compilation", track.id, track.title)
            10L -> activity.lifecycleScope.launch { PlaylistSaveNotifier(activity, Options.lastModifiedPlaylistName, track).run() }
            12L -> showLyrics(activity, track, false)
            13L -> {
                // The playing track keeps its place: one that goes before it moves it up by one. When
                // the playing track itself goes, the one that takes its place plays; when none does (it
                // was the last), it stops and the queue ends on the one before it, at its start.
                val index = if (queue.tracks.getOrNull(row) == track) row else queue.tracks.indexOf(track)
                val wasPlaying = index == Options.playlistPosition
                if (index in 0 until Options.playlistPosition) Options.playlistPosition--
                if (index >= 0) queue.tracks.removeAt(index)
                if (wasPlaying && index < queue.tracks.size) com.at.player.PlayerService.instance?.play(0L, index, true)
                else if (wasPlaying) {
                    Options.playlistPosition = maxOf(0, queue.tracks.size - 1)
                    Options.positionMs = 0L
                    // The notification, widget and main screen show the song that the queue now ends on.
                    com.at.player.PlayerService.instance?.run { pause(); updateNotification(true) }
                    com.at.BaseApplication.handler.post(player.UiTask(false, 0))
                }
                ToastHelper.showMessage(activity, R.string.removed_from_queue)
            }
            14L -> MessageSender.request("ratings", track.id, track.title)
            15L -> MessageSender.request("album", track.album, track.artist)
            16L -> {
                queue.tracks.add(track)
                ToastHelper.showMessage(activity, R.string.added_to_queue)
            }
        }
        // The changed queue is stored, and the player's pager and the queue panel show it.
        if (action == 5L || action == 13L || action == 16L) {
            NowPlaying.update(queue, false)
            activity.refreshPlaylist(queue)
        }
    }
}
