// Stands for an unidentified library's lifecycle-callback host (RunnableDispatcher kind 23).
package app.host

class LifecycleCallbackHost {
    companion object {
        @JvmStatic
        fun runCallbacks(host: LifecycleCallbackHost) {
        }
    }
}
