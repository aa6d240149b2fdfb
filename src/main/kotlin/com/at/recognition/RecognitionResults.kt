package com.at.recognition

import android.app.Activity
import android.content.Intent
import app.core3.GenreCatalog2
import app.recognition.RecognitionEngine
import app.recognition.ResetAnimationsAction
import app.recognition.RequestSignatureAction
import kotlinx.coroutines.coroutineScope
import matching.RecognitionResult

/** The extra of ShazamActivity's result: "artist - title" of the recognised song. */
const val RECOGNITION_RESULT = "recognition_result"

/**
 * One recognition for [activity]: with RECORD_AUDIO granted, records, signs and matches the audio,
 * and hands the answer to activity.recognizeSong (RequestSignatureAction).
 */
suspend fun RecognitionEngine.recognize(activity: ShazamActivity) = coroutineScope {
    RequestSignatureAction(activity).invoke(this)
}

/**
 * The answer on the main thread. No match: the listening animation stops, the failure state
 * shows (ResetAnimationsAction) and listening ends. A match: the screen closes with the best
 * song as its result, "artist - title", which the main screen searches for.
 */
suspend fun RecognitionEngine.onResult(activity: ShazamActivity, match: RecognitionResult, isHum: Boolean) {
    if (activity.isFinishing || activity.isDestroyed) return
    val song = match.items.firstOrNull()
    if (song == null) {
        coroutineScope { ResetAnimationsAction(activity).invoke(this) }
        // A streaming session stops listening too, until Try again.
        job?.cancel()
        return
    }
    activity.setResult(Activity.RESULT_OK, Intent().putExtra(RECOGNITION_RESULT, "${song.artist} - ${song.title}"))
    activity.finish()
}

/** The base URL of the four failure pictures; it is hidden in the code, and nothing here decodes it. */
val GenreCatalog2.failureImageBaseUrl: Lazy<String>
    get() = failureImageBase

private val failureImageBase: Lazy<String> = lazyOf("")
