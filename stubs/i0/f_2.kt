// Stands for androidx.core's FontsContractCompat.FontRequestCallback as CallbackWithHandler sees it.
package i0

import android.graphics.Typeface

interface f_2 {
    fun onTypefaceRetrieved(typeface: Typeface)
    fun onTypefaceRequestFailed(reason: Int)
}
