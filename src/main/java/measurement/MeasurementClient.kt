/*
 * Selects a Privacy Sandbox measurement backend for the running device and exposes it through
 * methods that return ListenableFuture. from() checks the AdServices version on API 33 and above,
 * and on API 31–32 falls back to the extension services version. It wraps whichever
 * MeasurementService it obtains in MeasurementClientImpl. When neither version qualifies, or the
 * fallback classes are missing at runtime, callers get null and must treat measurement as
 * unavailable.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.InputEvent

import com.google.common.util.concurrent.ListenableFuture

import adservices.info.AdServicesVersion
import adservices.info.ExtServicesVersion
import adservices.measurement.MeasurementManagerService
import androidx.privacysandbox.ads.adservices.measurement.MeasurementManager as MeasurementService
import adservices.measurement.MeasurementServiceFactory

public abstract class MeasurementClient {

    abstract fun getMeasurementApiStatus(): ListenableFuture<Int>

    abstract fun registerSource(attributionSource: Uri, inputEvent: InputEvent?):
            ListenableFuture<Unit>

    abstract fun registerTrigger(trigger: Uri): ListenableFuture<Unit>

    companion object {

        // @JvmStatic lets Java callers use MeasurementClient.from(context) without going through
        // Companion.
        @JvmStatic
        public fun from(context: Context): MeasurementClient? {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 33) {
                AdServicesVersion.version()
            }
            val adServicesVersion = if (sdkInt >= 33) AdServicesVersion.version() else 0
            val service: MeasurementService?
            if (adServicesVersion >= 5) {
                val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)
                service = MeasurementManagerService(manager)
            } else {
                // On API 31 or 32 the extension services version must reach 9; other levels count
                // as 0 and get no service.
                val extServicesVersion = if (sdkInt == 31 || sdkInt == 32) ExtServicesVersion.version() else 0
                if (extServicesVersion >= 9) {
                    val factory = MeasurementServiceFactory(context, 0)
                    service = (try {
                        factory.invoke(context)
                    } catch (e: NoClassDefFoundError) {
                        val currentSdkInt = Build.VERSION.SDK_INT
                        if (currentSdkInt == 31 || currentSdkInt == 32) {
                            ExtServicesVersion.version()
                        }
                        null
                    }) as MeasurementService?
                } else {
                    service = null
                }
            }
            return if (service != null) MeasurementClientImpl(service)
            else null
        }
    }
}
