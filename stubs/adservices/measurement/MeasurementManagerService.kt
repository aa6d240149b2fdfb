// Stands for ads-adservices' MeasurementManager on the platform's (Api33Ext5Impl, not public): the
// calls the measurement client makes go to the platform manager.
package adservices.measurement

import android.net.Uri
import android.os.OutcomeReceiver
import android.view.InputEvent
import androidx.privacysandbox.ads.adservices.measurement.DeletionRequest
import androidx.privacysandbox.ads.adservices.measurement.MeasurementManager
import androidx.privacysandbox.ads.adservices.measurement.WebSourceRegistrationRequest
import androidx.privacysandbox.ads.adservices.measurement.WebTriggerRegistrationRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Turns each suspend call into a platform manager call and resumes the coroutine from the
 * receiver's result or error.
 */
class MeasurementManagerService(private val manager: android.adservices.measurement.MeasurementManager) : MeasurementManager() {
    private fun <T> receiver(c: CancellableContinuation<T>) = object : OutcomeReceiver<T, Exception> {
        override fun onResult(result: T) = c.resume(result)
        override fun onError(error: Exception) = c.resumeWithException(error)
    }

    override suspend fun getMeasurementApiStatus(): Int =
        suspendCancellableCoroutine { c -> manager.getMeasurementApiStatus(Runnable::run, receiver(c)) }

    override suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?) {
        suspendCancellableCoroutine<Any> { c -> manager.registerSource(attributionSource, inputEvent, Runnable::run, receiver(c)) }
    }

    override suspend fun registerTrigger(trigger: Uri) {
        suspendCancellableCoroutine<Any> { c -> manager.registerTrigger(trigger, Runnable::run, receiver(c)) }
    }

    /**
     * This stub throws for deletion and both web registrations, unlike the library, which forwards
     * these three calls to the platform manager.
     */
    override suspend fun deleteRegistrations(deletionRequest: DeletionRequest) = throw UnsupportedOperationException()

    override suspend fun registerWebSource(request: WebSourceRegistrationRequest) = throw UnsupportedOperationException()

    override suspend fun registerWebTrigger(request: WebTriggerRegistrationRequest) = throw UnsupportedOperationException()
}
