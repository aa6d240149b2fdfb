// Stands for an unidentified library's transfer request (DispatchRunnable kind 4).
package transfer

class TransferRequest {
    var key: Any? = null
}
