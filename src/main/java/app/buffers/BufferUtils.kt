package app.buffers

import java.nio.ByteBuffer
import java.nio.ByteOrder

object BufferUtils {
    @JvmField
    val EMPTY_BUFFER: ByteBuffer = ByteBuffer.allocate(0).order(ByteOrder.BIG_ENDIAN)

    /**
     * Copies a region of bytes from one buffer to another.
     * - If both buffers are array-backed and writable: uses System.arraycopy
     * - Otherwise: uses ByteBuffer.put() with duplicated buffers
     *
     * @param srcBuffer Source buffer
     * @param dstBuffer Destination buffer
     * @param srcOffset Source offset (start position in source)
     * @param length Number of bytes to copy
     * @param dstOffset Destination offset (start position in destination)
     */
    @JvmStatic
    fun copyBuffer(srcBuffer: ByteBuffer, dstBuffer: ByteBuffer, srcOffset: Int, length: Int, dstOffset: Int) {
        // Offsets are absolute indexes and ignore each buffer's current position. arrayOffset maps
        // slices onto the backing array. For example, srcOffset 4 on a slice with arrayOffset 10
        // reads array index 14.
        if (srcBuffer.hasArray() && dstBuffer.hasArray() && !srcBuffer.isReadOnly() && !dstBuffer.isReadOnly()) {
            System.arraycopy(srcBuffer.array(), srcBuffer.arrayOffset() + srcOffset, dstBuffer.array(), dstBuffer.arrayOffset() + dstOffset, length)
        } else {
            // Duplicates share content but have their own position and limit, so the callers'
            // buffers keep theirs.
            val srcDup = srcBuffer.duplicate()
            // The position is checked against the original limit, so srcOffset past it throws
            // IllegalArgumentException.
            srcDup.position(srcOffset)
            srcDup.limit(srcOffset + length)
            val dstDup = dstBuffer.duplicate()
            dstDup.position(dstOffset)
            // Throws BufferOverflowException if fewer than length bytes remain after dstOffset.
            dstDup.put(srcDup)
        }
    }
}
