// Stands for androidx.core's CallbackWithHandler failure runnable (kind 4: the request failed with
// a reason).
package O3

class m_2(private val listener: androidx.core.provider.FontsContractCompat.FontRequestCallback, private val reason: Int, private val kind: Int) : Runnable {
    override fun run() = listener.onTypefaceRequestFailed(reason)
}
