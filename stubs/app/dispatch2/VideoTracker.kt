// Stands for an unidentified library helper with a listener registry (DispatchRunnable kind 10).
package app.dispatch2

class VideoTracker {
    lateinit var registry: Registry

    class Registry {
        var listeners: Any = HashSet<Any?>()
    }
}
