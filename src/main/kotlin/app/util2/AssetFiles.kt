package app.util2

import android.content.Context
import java.io.IOException

/** Reads files shipped in the app's assets. */
object AssetFiles {
    /** The bytes of asset [name]; empty when the app does not ship it. */
    @JvmStatic
    fun readBytes(context: Context, name: String): ByteArray =
        try {
            context.assets.open(name).use { it.readBytes() }
        } catch (e: IOException) {
            ByteArray(0)
        }
}
