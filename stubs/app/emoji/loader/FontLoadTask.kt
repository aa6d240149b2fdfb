// Stands for androidx.emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader
// (RunnableDispatcher kind 12): the font fetch and the loader callback it reports to.
package app.emoji.loader

import android.content.Context
import androidx.core.provider.FontsContractCompat
import androidx.emoji2.text.MetadataRepo

abstract class FontLoadTask(val context: Context) {
    val lock = Any()
    var helper: Callback? = null

    abstract fun fetchFonts(): FontsContractCompat.FontInfo

    abstract fun loadEmojis()

    interface Callback {
        fun onLoaded(result: MetadataRepo)
        fun onFailed(throwable: Throwable)
    }
}
