// Stands for an unidentified library's transfer manager (DispatchRunnable kind 4).
package transfer

class TransferManager {
    lateinit var registry: Registry

    class Registry {
        val loaders: MutableMap<Any?, Any?> = HashMap()
    }
}
