/*
 * Runs one-shot and streaming recognition. recognizeSignature feeds captured audio to a signature
 * builder, wraps its output in a SignatureResult, opens a Session on the catalog and passes the
 * signature through a nested stage chain whose result goes to the activity. startStreamingSession
 * opens a StreamingSession and launches two collecting coroutines on the caller's scope.
 */
package app.recognition

import clocks.Clock
import com.at.recognition.ShazamActivity
import com.shazam.shazamkit.ShazamKitResult
import config.SessionConfig
import errors.UnsupportedCatalogException
import input.InputMethodController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import matching.Catalog
import recognition.SignatureResult
import matching.RecognitionResult
import com.shazam.sig.SampleRate
import pipeline.Dispatcher
import pipeline.Stage
import rules.RuleImpl
import rules.RuleSet
import sessions.Session
import signature.SignatureBuilder
import signature.SignatureRecognizeCoroutine
import sinks.Sink
import streaming.StreamingSession
import timing.SignatureOffset
import java.util.Locale

object RecognitionEngine {

    var timestamp: Long = 0L
    var job: Job? = null

    suspend fun recognizeSignature(
        activity: ShazamActivity,
        catalog: Catalog,
        audioData: ByteArray,
        audioLength: Int
    ) {
        val rate = SampleRate.SAMPLE_RATE_48000
        val signatureResult = withContext(Dispatchers.IO) { SignatureRecognizeCoroutine(rate)() }
        // This assumes the builder call succeeded, because any other ShazamKitResult makes this
        // cast throw ClassCastException.
        val builder = (signatureResult as ShazamKitResult.Success<*>).a as SignatureBuilder

        builder.feed(System.currentTimeMillis(), audioData, audioLength)

        val sigX = builder.sigX

        // Falls back to an empty signature when SigX cannot produce one
        val signature = try {
            // sampleSeconds is converted to whole milliseconds, so 3.5 seconds gives 3500. The
            // fallback keeps the builder's start offset but has no signature bytes and an index of
            // 0.
            SignatureResult(
                signature = sigX.getSignature(),
                sampleInputMsIndex = (sigX.sampleSeconds * 1000L).toLong(),
                startOffset = SignatureOffset(builder.startOffset)
            )
        } catch (e: Exception) {
            SignatureResult(
                signature = ByteArray(0),
                sampleInputMsIndex = 0,
                startOffset = SignatureOffset(builder.startOffset)
            )
        }

        val sessionResult = Session.createSession(catalog, SessionConfig(7))
        val session = (sessionResult as ShazamKitResult.Success<*>).a as Session

        // Only the concrete catalog type can be matched against
        val sessionCatalog = session.catalog
        // Any other catalog type aborts recognition with UnsupportedCatalogException before any
        // stage is built.
        val catalogImpl = if (sessionCatalog is Catalog) sessionCatalog else throw UnsupportedCatalogException("Unsupported Catalog")

        val quotaController = InputMethodController(catalogImpl.locale, 2)
        val stage = Stage(15, quotaController, RuleSet(listOf(RuleImpl(0), RuleImpl(1))))
        val sink = Sink(0)
        val clock = Clock(0)
        val dispatcher = Dispatcher(Stage(SessionConfig(15), catalogImpl.engine, stage), clock)
        val recognizer = Stage(16, dispatcher, sink)

        // recognizeSong gets the chain's output cast to RecognitionResult, and that cast throws if
        // the chain returns another type.
        val recognitionResult = recognizer.process(signature)
        activity.recognizeSong(recognitionResult as RecognitionResult, false)
    }

    suspend fun startStreamingSession(activity: ShazamActivity, scope: CoroutineScope, flow: Flow<ByteArray>) {
        val locale = Locale.getDefault()
        val catalog = Catalog(this, locale)
        val rate = SampleRate.SAMPLE_RATE_48000
        val sessionResult = StreamingSession.createSession(catalog, rate, 1920)
        val session = (sessionResult as ShazamKitResult.Success<*>).a as StreamingSession
        // Both launches return at once, so this function does not wait for either collection. Each
        // one runs until its flow completes or the scope is cancelled.
        scope.launch { CollectStreamResults(flow, session).invoke(this) }
        scope.launch { MergeStreamFlows(session, activity).invoke(this) }
    }
}
