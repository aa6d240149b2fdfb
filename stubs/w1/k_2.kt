// Stands for androidx.core's CallbackWithHandler success runnable (kind 1: the typeface retrieved).
package w1

import android.graphics.Typeface

class k_2(private val kind: Int, private val listener: androidx.core.provider.FontsContractCompat.FontRequestCallback, private val typeface: Typeface?) : Runnable {
    override fun run() {
        if (typeface != null) listener.onTypefaceRetrieved(typeface)
    }
}
