package track.resolve

import android.content.Context
import android.provider.MediaStore
import app.core2.ErrorReporter
import app.playlist2.Playlist
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the device's music from the media store into [playlist]. [order]: as the Local tab's Sort
 * stores it, 0 by title (name), 1 newest first; 2 by artist, 3 by album. [musicOnly] leaves out sounds that are not music (ringtones,
 * notifications). Each track's id is its media-store id and its path the file.
 */
class MediaLoader(
    private val playlist: Playlist,
    private val order: Int,
    private val context: Context,
    private val musicOnly: Boolean,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    fun run() {
        val sort = when (order) {
            1 -> MediaStore.Audio.Media.DATE_ADDED + " DESC"
            2 -> MediaStore.Audio.Media.ARTIST + " COLLATE NOCASE ASC"
            3 -> MediaStore.Audio.Media.ALBUM + " COLLATE NOCASE ASC"
            else -> MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC"
        }
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
        )
        val selection = if (musicOnly) MediaStore.Audio.Media.IS_MUSIC + " != 0" else null
        try {
            context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sort)?.use { c ->
                while (c.moveToNext()) {
                    val track = Track(
                        id = c.getLong(0).toString(),
                        title = c.getString(1),
                        artist = c.getString(2),
                        albumId = c.getLong(4),
                    )
                    track.album = c.getString(3) ?: ""
                    track.path = c.getString(5) ?: ""
                    track.duration = c.getLong(6) / 1000
                    // Its album's art, as the car's list shows it: a queue played with no main screen gets none later.
                    if (track.albumId > 0) track.artwork = app.core3.TextFormatter.artworkUri(track.albumId, "")
                    playlist.tracks.add(track)
                }
            }
        } catch (e: RuntimeException) {
            // No media store, or no permission to read it: nothing is loaded.
            ErrorReporter.report(e)
        }
    }

    override suspend fun invoke(scope: CoroutineScope) = run()

    companion object {
        /** Loads the device's music into [playlist] in the order of [Options.localTracksOrder]. */
        @JvmStatic
        fun load(playlist: Playlist, context: Context, musicOnly: Boolean) =
            MediaLoader(playlist, com.at.components.options.Options.localTracksOrder, context, musicOnly).run()
    }
}
