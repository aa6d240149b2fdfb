// Stands for Glide's DiskCacheWriteLocker.WriteLock (private to the library): the lock and the
// number of threads that want it.
package j6

import java.util.concurrent.locks.ReentrantLock

class b_2 {
    @JvmField
    val a = ReentrantLock()
    @JvmField
    var b = 0
}
