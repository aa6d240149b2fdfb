package common

import app.core3.TextFormatter
import track.resolve.Track

/** The texts a shared track is named by. */
object TrackText {
    /** "artist - song", or [title] when the track has no artist. */
    @JvmStatic
    fun formatTitle(artist: String, song: String, title: String): String =
        if (artist.isBlank()) title else "$artist - ${song.ifBlank { title }}"

    /** The track as analytics names it. */
    @JvmStatic
    fun shareInfo(track: Track): String = TextFormatter.format(track)
}
