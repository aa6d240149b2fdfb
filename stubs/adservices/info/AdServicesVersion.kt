// Stands for ads-adservices' AdServicesInfo (internal to the library): the platform's AdServices
// extension version, 0 before API 33.
package adservices.info

import android.os.Build
import android.os.ext.SdkExtensions

object AdServicesVersion {
    fun version(): Int = if (Build.VERSION.SDK_INT >= 33) SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES) else 0
}
