package app.playlist

import android.content.Context
import app.core3.TextFormatter
import track.resolve.Track

/**
 * Gives each device track of [tracks] that has no artwork its album's art in the media store
 * ([TextFormatter.artworkUri]); then [onDone] runs, when given.
 */
suspend fun LoadArtworkCoroutine(context: Context, tracks: List<Track>, onDone: (() -> Unit)? = null) {
    for (track in tracks) {
        if (track.artwork.isEmpty() && track.albumId > 0) track.artwork = TextFormatter.artworkUri(track.albumId, "")
    }
    onDone?.invoke()
}
