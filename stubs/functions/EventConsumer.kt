// Stands for an unidentified library's consumer callback (DispatchRunnable kind 14).
package functions

interface EventConsumer {
    fun accept(value: Any?)
}
