// Stands for androidx.core's TypefaceCompatUtil.mmap (RunnableDispatcher kind 12): maps a font file
// given by a content URI.
package app.font.io

import android.content.Context
import android.net.Uri
import java.nio.ByteBuffer

object FontFileOpener {
    @JvmStatic
    fun mmap(context: Context, uri: Uri): ByteBuffer? = null
}
