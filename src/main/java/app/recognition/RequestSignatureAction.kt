/*
 * When RECORD_AUDIO is granted, captures audio with a default-locale catalog and hands the bytes
 * and length to RecognitionEngine.recognizeSignature. Without the permission it does nothing. A
 * SecurityException from the check, the capture or the recognition is reported, not rethrown.
 */
package app.recognition

import audio.AudioRecorder
import com.at.recognition.ShazamActivity
import kotlinx.coroutines.CoroutineScope
import matching.Catalog
import app.core2.ErrorReporter
import app.core3.PermissionHelper
import java.util.Locale

internal class RequestSignatureAction(
    private val activity: ShazamActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val locale = Locale.getDefault()
        val catalog = Catalog(RecognitionEngine, locale)
        val permissions = arrayOf("android.permission.RECORD_AUDIO")
        try {
            if (PermissionHelper.hasPermissions(activity, permissions)) {
                val audioCapture = AudioRecorder.captureAudio(catalog)
                // The capture pair holds the audio bytes first and a numeric length second.
                val audioBytes = audioCapture.first as ByteArray
                val audioLength = (audioCapture.second as Number).toInt()
                RecognitionEngine.recognizeSignature(activity, catalog, audioBytes, audioLength)
            }
        } catch (e: SecurityException) {
            ErrorReporter.report(e, *emptyArray())
        }
    }
}
