package app.core3

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.at.MainActivity

/** Small helpers around activities, and the resolver of the code's hidden strings. */
object ActivityUtils {
    /** Read once by static initialisers; its value is never used. */
    @JvmField
    val lazyInstance: Lazy<Any?> = lazy { null }

    /** Read once by static initialisers; its value is never used. */
    @JvmField
    val lazyBase: Lazy<Any?> = lazy { null }

    /** As [resolve]: hands back what it was given. */
    @JvmStatic
    fun d(text: String): String = text

    /** The code's hidden strings are not decoded here: the text comes back as it was given. */
    @JvmStatic
    fun decode(text: String): String = text

    /** As [decode]: hands back what it was given. */
    @JvmStatic
    fun resolve(text: String): String = text

    @JvmStatic
    fun isAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    /** Puts a task's result on the clipboard, under [label]. */
    @JvmStatic
    fun handleResult(activity: Activity, label: String, text: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    }

    /** Clears the main screen for a dialog: the drawer closes. */
    @JvmStatic
    fun prepareForDialog(activity: MainActivity) {
        activity.drawerLayout?.closeDrawers()
    }

    /** Whether titles kept in English should be shown translated: the app's language is not English. */
    @JvmStatic
    fun shouldTranslate(context: Context): Boolean =
        context.resources.configuration.locales[0].language != "en"

    /** Whether [activity] is alive, so that views may be added to it. */
    @JvmStatic
    fun isActivityReady(activity: Activity?): Boolean = isAlive(activity)

    /** Whether the app's process is in front of the user (foreground or visible). */
    @JvmStatic
    fun isAppInForeground(): Boolean {
        val info = android.app.ActivityManager.RunningAppProcessInfo()
        android.app.ActivityManager.getMyMemoryState(info)
        return info.importance <= android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
    }
}
