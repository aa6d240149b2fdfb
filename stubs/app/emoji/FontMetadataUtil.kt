// Stands for androidx.emoji2 internals used by the font loader (RunnableDispatcher kind 12): a trace
// section and the reading of the emoji metadata from the mapped font file.
package app.emoji

import android.os.Trace
import java.nio.ByteBuffer

object FontMetadataUtil {
    @JvmStatic
    fun beginSection(name: String) = Trace.beginSection(name)

    @JvmStatic
    fun forAllEmojis(input: ByteBuffer): Any = input
}
