// Stands for an unidentified library's transfer task (DispatchRunnable kind 4).
package transfer

class TransferTask {
    lateinit var state: State

    class State {
        var manager: Any? = null
    }
}
