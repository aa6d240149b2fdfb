// Stands for an unidentified library's holder of one pending runnable (RunnableDispatcher kind 22).
package app.host

class PendingRunnableHolder {
    var runnable: Runnable? = null
}
