package app.core3

import android.text.TextUtils
import app.core2.AppGlobals
import app.defaults.DefaultsHolder
import com.at.R
import com.at.tracklist.MessageSender
import java.util.Locale

class LazyFactory(@JvmField val index: Int) : () -> Any? {
    // The holder argument is ignored
    constructor(defaults: DefaultsHolder, index: Int) : this(index)

    override fun invoke(): Any? = when (index) {
        0 -> com.bumptech.glide.request.RequestOptions().transform(La.e_2())
        1 -> AppGlobals.application?.let { androidx.core.content.ContextCompat.getDrawable(it, R.drawable.ic_xl_npt) }
        2 -> TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0
        3, 4, 5, 6 -> ValueFactory.create("")
        7 -> UrlHelper.fromResource(R.string.whats_new_xl)
        8 -> MessageSender.send(R.string.whats_new_xl)
        9 -> UrlHelper.fromResource(R.string.xlplayer_incompatible)
        10 -> RemoteConfigKeys.lookup("")
        11 -> UrlHelper.fromResource(R.string.user_guide_xl)
        12 -> MessageSender.send(R.string.user_guide_xl)
        13 -> RemoteConfigKeys.lookup("")
        14 -> UrlHelper.fromResource(R.string.translate_xl)
        15 -> MessageSender.send(R.string.translate_xl)
        16 -> RemoteConfigKeys.lookup("")
        17 -> UrlHelper.fromResource(R.string.xl_home_page)
        18 -> MessageSender.send(R.string.xl_home_page)
        19 -> RemoteConfigKeys.lookup("")
        20 -> UrlHelper.fromResource(R.string.xl_mailing_list)
        21 -> MessageSender.send(R.string.xl_mailing_list)
        22 -> UrlHelper.fromResource(R.string.xlplayer_incompatible)
        23 -> RemoteConfigKeys.resolve(RemoteConfigKeys.primary())
        24 -> DefaultsHolder.valueFor(R.string.date_format)
        25 -> MessageSender.initialize()
        26 -> MessageSender.initializeExtras()
        27 -> RemoteConfigKeys.resolve(RemoteConfigKeys.secondary())
        28 -> DefaultsHolder.valueFor(R.string.player_boot_notif_content)
        else -> RemoteConfigKeys.lookup("")
    }
}
