// Stands for WorkManager's SettableFuture (androidx.work.impl.utils.futures, restricted to the
// library): set and setException.
package c4

class j_2 {
    @Volatile
    var value: Any? = null
        private set
    @Volatile
    var failure: Throwable? = null
        private set

    fun i(result: Any?) {
        value = result
    }

    fun j(throwable: Throwable?) {
        failure = throwable
    }
}
