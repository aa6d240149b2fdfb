// Stands for ktor-io's Buffer (its memory, read and write positions), used by PlaylistHelpers.readFully.
package bytes

import java.nio.ByteBuffer

class ReadBuffer(@JvmField val memory: ByteBuffer) {
    var readPosition: Int = 0
    var writePosition: Int = 0

    /** Skips [count] readable bytes. */
    fun discard(count: Int) {
        readPosition += count
    }
}
