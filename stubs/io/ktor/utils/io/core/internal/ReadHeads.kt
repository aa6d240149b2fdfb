// Stands for ktor-io 2's chunk-head reading API (prepareReadFirstHead, prepareReadNextHead,
// completeReadHead and ChunkBuffer's read/write positions), which the served ktor-io 3.1.3 no
// longer has; there a packet is a kotlinx.io Source and ChunkBuffer a kotlinx.io Buffer. Here the
// whole packet is moved into one head buffer.
package io.ktor.utils.io.core.internal

import kotlinx.io.Buffer
import kotlinx.io.Source

/** The first head with at least [minSize] bytes: all that is left of the packet, or null when empty. */
@Suppress("UNUSED_PARAMETER")
fun Source.prepareReadFirstHead(minSize: Int): Buffer? {
    if (exhausted()) return null
    val head = Buffer()
    transferTo(head)
    return head
}

/** The head after [current]: none, since the first head held all. */
@Suppress("UNUSED_PARAMETER")
fun Source.prepareReadNextHead(current: Buffer): Buffer? = null

/** Releases [current]. */
@Suppress("UNUSED_PARAMETER")
fun Source.completeReadHead(current: Buffer) {
    current.clear()
}

/** Bytes before this index were read: a head buffer is read from its start. */
val Buffer.readPosition: Int get() = 0

/** Bytes before this index were written. */
val Buffer.writePosition: Int get() = size.toInt()
