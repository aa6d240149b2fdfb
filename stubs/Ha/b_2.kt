// Stands for ktor-io 2's Buffer (io.ktor.utils.io.core.Buffer), which the served ktor-io 3.1.3 no
// longer has: a memory region with a write position and a limit.
package Ha

import java.nio.ByteBuffer

open class b_2(
    /** memory */
    @JvmField val a: ByteBuffer,
) {
    /** writePosition */
    @JvmField
    var c = 0

    /** limit */
    @JvmField
    var e = a.limit()

    /** commitWritten: [count] more bytes were written. */
    fun a(count: Int) {
        require(c + count <= e) { "Unable to write $count bytes: only ${e - c} bytes left" }
        c += count
    }
}
