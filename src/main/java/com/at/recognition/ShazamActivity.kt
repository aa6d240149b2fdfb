/*
 * Overlay activity that listens to audio and identifies the song playing. onCreate adds a
 * RecognitionView, hides the failure views, wires the retry button and starts a first recognition.
 * startRecognition stores its IO coroutine in RecognitionEngine.job and stamps
 * RecognitionEngine.timestamp; results come back through recognizeSong on the main thread.
 * showResultState toggles the failure views, and onDestroy cancels the job, clears the handler and
 * releases the audio recorder.
 */
package com.at.recognition

import app.util.logAnalyticsEvent

import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import audio.AudioCapture

import com.at.R
import com.bumptech.glide.Glide

import app.core2.ErrorReporter

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.load.engine.DiskCacheStrategy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import matching.RecognitionResult

import app.recognition.RecognitionEngine

import ui.RecognitionView

import app.core3.GenreCatalog2
import app.core3.ScreenUtils
import app.core3.ViewUtils

class ShazamActivity : AppCompatActivity() {

    var recognitionView: RecognitionView? = null
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Suspends the calling coroutine, which may be on the IO dispatcher, until onResult has run on
     * the main thread, where it can touch this activity's views.
     */
    suspend fun recognizeSong(match: RecognitionResult, isHum: Boolean) {
        withContext(Dispatchers.Main) {
            RecognitionEngine.onResult(this@ShazamActivity, match, isHum)
        }
    }


    /** [streaming]: Try again listens through a streaming session, which answers every few seconds of audio. */
    private fun startRecognition(streaming: Boolean = false) {
        // The start time of this attempt is kept on the shared engine.
        RecognitionEngine.timestamp = System.currentTimeMillis()
        // A new attempt: the last failure is hidden and the listening animation, with its dots, runs again.
        showResultState(show = false)
        ScreenUtils.setViewsVisible(this, true, R.id.preloadView, R.id.preloadView2, R.id.preloadView3)
        // isStopped is cleared before the task is posted to the view's own handler, so the
        // animation runs again on a retry.
        recognitionView?.let { it.isStopped = false; it.callbackHandler.post(app.task.dispatch.MultiTaskRunnable(9, it, this)) }
        val titleLabel = ViewUtils.requireView(this, R.id.title_label) as TextView
        titleLabel.text = getString(R.string.recognizing)
        val vis = intArrayOf(
                R.id.title_label,
                R.id.yoda,
                R.id.cancel_recognition
        )
        ScreenUtils.setViewsVisible(this, true, *vis)

        // The delayed update checks isFinishing so it does not touch a closing activity. onDestroy
        // also clears this handler.
        mainHandler.postDelayed({
            if (!isFinishing) {
                titleLabel.text = getString(R.string.recognizing)
            }
        }, 4000)

        // Listening and matching run off the main thread
        RecognitionEngine.job = lifecycleScope.launch(Dispatchers.IO) {
            if (streaming) RecognitionEngine.startStreamingSession(this@ShazamActivity, this, AudioCapture.stream(1920))
            else RecognitionEngine.recognize(this@ShazamActivity)
        }
    }

    fun showResultState(show: Boolean) {

        val recognitionState = ViewUtils.requireView(this, R.id.recognition_state) as TextView
        val recognitionErrorLabel = ViewUtils.requireView(this, R.id.recognition_error_label) as TextView
        val recognitionGif = ViewUtils.requireView(this, R.id.recognition_gif) as ImageView
        val recognizeAgain = ViewUtils.requireView(this, R.id.recognize_again)



        // One flag shows or hides all four failure views together.
        ScreenUtils.setVisible(
                show,
                recognitionGif,
                recognitionState,
                recognitionErrorLabel,
                recognizeAgain
        )

        if (show) {
            // Random failure title, message and image
            recognitionState.setText(
                    arrayOf(2131887164, 2131887165, 2131887166, 2131887167, 2131887168).random()
            )
            recognitionErrorLabel.setText(
                    arrayOf(2131886387, 2131886388, 2131886389).random()
            )
            val baseUrl = GenreCatalog2.failureImageBaseUrl.value
            // The image URL is the catalog's base URL with one of four suffixes appended, for
            // example base + "3".
            val index = arrayOf("1", "2", "3", "4").random()
            // The request is tied to the application context rather than the activity. It is not
            // written to Glide's disk cache, and the placeholder shows until the image arrives.
            Glide.with(applicationContext).load("$baseUrl$index")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.failed_drawable)
                .dontAnimate()
                .into(recognitionGif)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The overlay window is set up before the content view is inflated.
        ViewUtils.setupOverlayWindow(this)
        setContentView(R.layout._recognition_overlay)

        recognitionView = RecognitionView(this)
        // Tapping anywhere in the content root closes the overlay.
        ViewUtils.requireView(this, android.R.id.content).setOnClickListener { finish() }

        recognitionView = RecognitionView(this)
        try {
            val params =
                    RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                    )
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            (ViewUtils.requireView(this, R.id.recognitionViewContainer) as ConstraintLayout).addView(
                    recognitionView,
                    params
            )

            showResultState(show = false)
            // Retries use the streaming session, while the first attempt from onCreate does not.
            ViewUtils.requireView(this, R.id.recognize_again).setOnClickListener {
                startRecognition(streaming = true)
            }

            logAnalyticsEvent("shazam_call", emptyArray<Array<String>>())
        } catch (e: Resources.NotFoundException) {
            ErrorReporter.report(e, *emptyArray<Array<String>>())
        }

        startRecognition()
    }

    override fun onDestroy() {
        super.onDestroy()

        RecognitionEngine.job?.cancel()
        RecognitionEngine.job = null
        ViewUtils.clearHandler(mainHandler)
        // The recorder is released after the job is cancelled, if one exists.
        AudioCapture.audioRecord?.release()
    }
}
