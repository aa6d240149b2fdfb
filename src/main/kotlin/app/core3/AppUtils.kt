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
}
