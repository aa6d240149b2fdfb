// Stands for an unidentified helper that MultiAdapter's (MediaCodec.CryptoInfo)
// constructor (media3 CryptoInfo's pattern holder, kind 15) asks for the pattern.
package com.google.android.material.datepicker

object d_2 {
    @JvmStatic
    fun d(): Any = android.media.MediaCodec.CryptoInfo.Pattern(0, 0)
}
