package state

import com.at.BaseApplication
import com.at.R
import common.AppConfig

/** Default texts: [shareText] is the app's share text with its link. */
object Defaults {
    val shareText: String
        get() = BaseApplication.appContext?.let { it.getString(R.string.share_text, it.getString(R.string.app_name), AppConfig.shareLink) } ?: ""
}
