// Stands for an unidentified library callback run by RunnableDispatcher kinds 24 and 25.
package app.action

fun interface ActionCallback {
    operator fun invoke()
}
