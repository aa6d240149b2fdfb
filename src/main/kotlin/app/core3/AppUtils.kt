package app.core3

import android.content.pm.PackageManager
import com.at.BaseApplication

/** App information. */
object AppUtils {
    /**
     * The installed version name of package [packageName] (this app's own when blank), "" when it
     * is not installed or no application is running.
     */
    @JvmStatic
    fun getVersionNumber(packageName: String): String {
        val context = BaseApplication.appContext ?: return ""
        return try {
            context.packageManager.getPackageInfo(packageName.ifEmpty { context.packageName }, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /** True while [activity] is not in front of the user ([ActivityUtils.isInForeground]). */
    @JvmStatic
    fun areAllActivitiesPaused(activity: android.app.Activity): Boolean = !ActivityUtils.isInForeground(activity)

    /** The file name at the end of [url]'s path, without its query, decoded; "" when it has none (not the host). */
    @JvmStatic
    fun fileNameFromUrl(url: String): String {
        val name = url.substringBefore('?').substringBefore('#').substringAfter("://").substringAfter('/', "").trimEnd('/').substringAfterLast('/')
        return try { java.net.URLDecoder.decode(name, "UTF-8") } catch (e: Exception) { name }
    }
}
