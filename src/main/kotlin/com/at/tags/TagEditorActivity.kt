package com.at.tags

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import app.core2.NowPlaying
import app.ui.BaseActivity
import com.at.R

/**
 * The tag editor of the current track: its title, artist and lyrics, the lyrics filled from
 * [lyricsText] (set by whoever opens the editor). Save puts the edits on the track, stores it and closes.
 */
class TagEditorActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tag_editor)
        val track = NowPlaying.currentTrack()
        val title = findViewById<EditText>(R.id.tag_title)
        val artist = findViewById<EditText>(R.id.tag_artist)
        val lyrics = findViewById<EditText>(R.id.tag_lyrics)
        title.setText(track.title)
        artist.setText(track.artist)
        lyrics.setText(lyricsText.ifEmpty { track.lyrics })
        findViewById<Button>(R.id.tag_save).setOnClickListener {
            // The empty track stands for "nothing playing" and is shared: it is never edited.
            if (!track.isEmpty()) {
                track.title = title.text.toString().trim()
                track.artist = artist.text.toString().trim()
                track.lyrics = lyrics.text.toString()
                // The queue's other copies take them too, so that the queue, stored again, keeps them.
                for (t in app.playlist2.Playlist.current.tracks) if (t == track) { t.title = track.title; t.artist = track.artist; t.lyrics = track.lyrics }
                // Stored too, so the next start's queue and the playlists that hold it keep the edits.
                val db = app.playlist.PlaylistDao.open(this)
                app.playlist.PlaylistDao.insertTrack(db, track, true)
                // Lyrics emptied here are emptied in storage too (a copy's empty lyrics leave the stored ones).
                if (track.lyrics.isEmpty()) db.execSQL("update track set lyrics = '' where source = ?", arrayOf(track.id))
                // The main screen's player, lyrics panel, the queue's lists and the open playlist pages, the notification, widget
                // and session show the edits.
                com.at.BaseApplication.handler.post(player.UiTask(false, 0))
                com.at.BaseApplication.mainActivity?.refreshTrackLists(app.playlist2.Playlist.current)
                com.at.BaseApplication.mainActivity?.resetPlaylistPage()
                com.at.player.PlayerService.instance?.run { updateNotification(false); updateMetadata(true) }
            }
            finish()
        }
    }

    companion object {
        /** The lyrics the editor opens with. */
        @JvmStatic
        var lyricsText: String = ""
    }
}
