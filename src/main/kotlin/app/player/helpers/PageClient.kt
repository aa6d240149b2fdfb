package app.player.helpers

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

/**
 * Watches the sign-in web page (DialogCallbacks 10): [loading] is true while a page loads, and
 * [onPageLoaded] runs each time one has finished.
 */
class PageClient(private val onPageLoaded: () -> Unit, private val loading: MutableState<*>) : WebViewClient() {
    @Suppress("UNCHECKED_CAST")
    override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
        (loading as? MutableState<Boolean>)?.value = true
    }

    @Suppress("UNCHECKED_CAST")
    override fun onPageFinished(view: WebView?, url: String?) {
        (loading as? MutableState<Boolean>)?.value = false
        onPageLoaded()
    }
}
