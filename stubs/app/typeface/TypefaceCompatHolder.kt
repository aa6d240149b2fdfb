// Stands for androidx.core's TypefaceCompat implementation holder (RunnableDispatcher kind 12).
package app.typeface

import android.content.Context
import android.graphics.Typeface
import androidx.core.provider.FontsContractCompat

object TypefaceCompatHolder {
    @JvmField
    var impl: Impl = object : Impl {}

    interface Impl {
        fun createFromFontInfo(context: Context, fonts: Array<FontsContractCompat.FontInfo>, style: Int): Typeface? = null
    }
}
