// Stands for media3's HlsPlaylistParser; media3-exoplayer-hls is not served, so there is no HLS
// playlist parsing in this build: parse fails with a ParserException.
package r2

import android.net.Uri
import androidx.media3.common.ParserException
import androidx.media3.exoplayer.upstream.ParsingLoadable
import java.io.InputStream

class p_2(@JvmField val multivariantPlaylist: n_2, @JvmField val previousMediaPlaylist: k_2?) :
    ParsingLoadable.Parser<Any?> {
    override fun parse(uri: Uri, inputStream: InputStream): Any =
        throw ParserException.createForUnsupportedContainerFeature("HLS playlists are not supported in this build")
}
