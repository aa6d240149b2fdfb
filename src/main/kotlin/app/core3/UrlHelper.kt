package app.core3

import com.at.BaseApplication

/** Link helpers. */
object UrlHelper {
    /** The link held by string resource [resId], "" while no application is running. */
    @JvmStatic
    fun fromResource(resId: Int): String = BaseApplication.appContext?.getString(resId) ?: ""

    /** The track-choice dialog's second choice (DialogClickListener 0): [track] becomes the ringtone. */
    @JvmStatic
    fun handleTrackChoice(activity: com.at.MainActivity, track: track.resolve.Track) = activity.setAsRingtone(track)

    /** The decoder of the code's hidden literals: the text comes back as it was given. */
    @JvmStatic
    fun decodeLiteral(text: String): String = text

    /** The decoder of a hidden config value: the text comes back as it was given. */
    @JvmStatic
    fun decodeValue(text: String): String = text
}
