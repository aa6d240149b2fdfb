// Stands for ktor-io 2's ByteBuffer.sliceSafe (io.ktor.utils.io.bits, not in the served ktor-io
// 3.1.3): a view of [length] bytes of a buffer from [offset].
package Oa

import java.nio.ByteBuffer

object C_2 {
    @JvmStatic
    fun E(buffer: ByteBuffer, offset: Int, length: Int): ByteBuffer {
        val copy = buffer.duplicate()
        copy.position(offset)
        copy.limit(offset + length)
        return copy.slice()
    }
}
