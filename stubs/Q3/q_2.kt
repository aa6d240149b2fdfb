// Stands for Glide's DiskCacheWriteLocker.WriteLockPool (private to the library).
package Q3

class q_2(private val maxSize: Int) {
    private val pool = ArrayDeque<j6.b_2>()

    /** offer */
    fun y(lock: j6.b_2) {
        synchronized(pool) { if (pool.size < maxSize) pool.addLast(lock) }
    }
}
