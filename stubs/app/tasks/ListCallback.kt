// Stands for an unidentified library's list callback (ActionRunnable kind 0 tells it a position).
package app.tasks

interface ListCallback {
    fun notifyPosition(position: Int)
}
