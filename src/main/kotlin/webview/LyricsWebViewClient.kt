package webview

import android.webkit.WebView
import android.webkit.WebViewClient
import com.at.lyrics.LyricsActivity

/** The lyrics screen's page client: each finished page is reported to [activity]. */
class LyricsWebViewClient(private val activity: LyricsActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        LyricsActivity.onPageLoaded(activity, url ?: "")
    }
}
