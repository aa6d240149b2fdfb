// Stands for media3's HlsPlaylistParserFactory (androidx.media3.exoplayer.hls.playlist);
// media3-exoplayer-hls is not served. `l` and `x` are its two createPlaylistParser methods.
package r2

import androidx.media3.exoplayer.upstream.ParsingLoadable

interface q_2 {
    fun l(): ParsingLoadable.Parser<Any?>
    fun x(playlist: n_2, previous: k_2?): ParsingLoadable.Parser<Any?>
}
