/*
 * Adapts a suspend-based MeasurementService to MeasurementClient's ListenableFuture API. Each call
 * starts its own coroutine with async on Dispatchers.Default and hands the Deferred to
 * CommonUtils.asListenableFuture. The service call therefore runs off the caller's thread.
 */
package measurement

import android.net.Uri
import android.view.InputEvent

import com.google.common.util.concurrent.ListenableFuture

import app.util.CommonUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import adservices.measurement.AsyncRegistrationRequest
import androidx.privacysandbox.ads.adservices.measurement.DeletionRequest
import androidx.privacysandbox.ads.adservices.measurement.MeasurementManager as MeasurementService
import androidx.privacysandbox.ads.adservices.measurement.WebSourceRegistrationRequest as WebSourceRequest
import androidx.privacysandbox.ads.adservices.measurement.WebTriggerRegistrationRequest as WebTriggerRequest

public class MeasurementClientImpl(val service: MeasurementService) : MeasurementClient() {
    /**
     * Every call creates a new CoroutineScope with no parent Job, so the work is not tied to any
     * surrounding lifecycle or scope.
     */
    override fun getMeasurementApiStatus(): ListenableFuture<Int> {
        return CommonUtils.asListenableFuture(
            CoroutineScope(Dispatchers.Default).async {
                // The Deferred carries the Int status returned by the service.
                service.getMeasurementApiStatus()
            }
        )
    }

    override fun registerSource(attributionSource: Uri, inputEvent: InputEvent?):
            ListenableFuture<Unit> {
        return CommonUtils.asListenableFuture(
            CoroutineScope(Dispatchers.Default).async {
                // inputEvent may be null and is passed through unchanged.
                service.registerSource(
                    attributionSource,
                    inputEvent
                )
            }
        )
    }

    override fun registerTrigger(trigger: Uri): ListenableFuture<Unit> {
        return CommonUtils.asListenableFuture(
            CoroutineScope(Dispatchers.Default).async {
                // Runs like registerSource, on its own Default-dispatcher coroutine, with the
                // trigger Uri passed straight to the service.
                service.registerTrigger(trigger)
            }
        )
    }

    fun deleteRegistrations(deletionRequest: DeletionRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun registerWebSource(request: WebSourceRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun registerWebTrigger(request: WebTriggerRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun registerAsyncRegistration(request: AsyncRegistrationRequest):
            ListenableFuture<Unit> {
        throw NullPointerException()
    }
}
