// Stands for ktor-io 2's Memory.copyTo (io.ktor.utils.io.bits, not in the served ktor-io 3.1.3):
// copies [length] bytes from [source] at [sourceOffset] into [destination] at [destinationOffset].
package Ea

import java.nio.ByteBuffer

object b_2 {
    @JvmStatic
    fun a(source: ByteBuffer, destination: ByteBuffer, sourceOffset: Int, length: Int, destinationOffset: Int) {
        val from = source.duplicate()
        from.position(sourceOffset)
        from.limit(sourceOffset + length)
        val to = destination.duplicate()
        to.position(destinationOffset)
        to.put(from)
    }
}
