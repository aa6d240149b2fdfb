// Stands for ktor-io's Memory.copyTo(ByteBuffer, offset), used by PlaylistHelpers.readFully.
package shared

import java.nio.ByteBuffer

/** Copies from [memory] at [offset] into [destination] until its limit. */
fun copyBytes(memory: ByteBuffer, destination: ByteBuffer, offset: Int) {
    val source = memory.duplicate()
    source.position(offset)
    source.limit(offset + destination.remaining())
    destination.put(source)
}
