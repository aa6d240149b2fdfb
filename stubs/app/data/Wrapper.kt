// Stands for library classes that app/data/Dispatcher.kt names Wrapper, told apart by kind:
// 18 is media3's FilteringManifestParser (the parsed manifest is cut down to the given stream
// keys); other kinds are ShazamKit's request fetcher (ShazamKit is not served): `fetch` hands the
// request to the function given as the first argument.
package app.data

import android.net.Uri
import androidx.media3.common.StreamKey
import androidx.media3.exoplayer.offline.FilterableManifest
import androidx.media3.exoplayer.upstream.ParsingLoadable
import java.io.InputStream

class Wrapper(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) :
    ParsingLoadable.Parser<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun parse(uri: Uri, inputStream: InputStream): Any {
        val manifest: Any = (first as ParsingLoadable.Parser<*>).parse(uri, inputStream)!!
        val streamKeys = second as List<StreamKey>?
        return if (streamKeys.isNullOrEmpty() || manifest !is FilterableManifest<*>) manifest
        else manifest.copy(streamKeys)!!
    }

    @Suppress("UNCHECKED_CAST")
    fun fetch(request: s9.n_2): Any? = (first as (s9.n_2) -> Any?).invoke(request)
}
