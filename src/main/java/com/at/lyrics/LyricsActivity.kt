/*
 * Shows lyrics for the current track in an embedded web view, choosing between an azLyricsUrl page
 * and a googleLyricsQuery search given as intent extras. onCreate reads the extras, registers this
 * activity on the main activity and calls setupViews, which wires the buttons and loads the first
 * page. After each page load, onPageLoaded records the URL, closes the loading dialog, and sets
 * the translate button's visibility and label. currentUrl and translating are shared between the
 * click handlers and onPageLoaded, and onDestroy clears them and the view references.
 */
package com.at.lyrics

import app.util.AppUtils

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button

import billing.BillingManager

import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options

import app.core2.NowPlaying

import java.util.Locale

import track.resolve.Track

import app.ui.BaseActivity
import app.ui.ToastHelper

import app.core3.ActivityUtils
import app.core3.AppInfo
import app.core3.ApiLevels
import app.core3.ScreenUtils
import app.core3.ViewUtils

import webview.LyricsWebViewClient

class LyricsActivity : BaseActivity() {

    private var mainActivity: MainActivity? = null
    private var lastUrl: String? = null
    private var googleAvailable = false
    private var webView: WebViewWithContextClickListener? = null
    private var loadingDialog: ProgressDialog? = null
    private var translating = false
    private var lyricsButton: Button? = null
    private var resumed = false
    private var firstLoad = true
    private var currentUrl = ""
    private var azUrl = ""
    private var googleQuery = ""
    var songInfo: Track = Track()

    private fun loadLyricsUrl(url: String) {
        // A null web view means setupViews has not wired it or onDestroy has cleared it. An equal
        // URL means the page is already shown, so tapping the same button twice does not reload.
        if (webView != null && url != currentUrl) {
            ActivityUtils.isAlive(mainActivity)

            webView?.settings?.javaScriptEnabled = true
            ActivityUtils.setupWebView(webView)
            webView?.loadUrl(url)

            currentUrl = url
        }
    }

    private var languageCode: String = ""

    /**
     * Translating with no language set shows tap_to_translate. A code such as "fr" shows that
     * language's name in the current locale, and a null locale gives "". When not translating, the
     * label is tap_to_visit_google. A null context also yields "".
     */
    private fun updateButtonLabel(context: Context?) {
        val message = (if (translating) {
            if (Options.languageCodeLyrics.isBlank()) {
                context?.getString(R.string.tap_to_translate)
            } else {
                val locale = AppInfo.currentLocale()
                locale?.let { Locale(Options.languageCodeLyrics).getDisplayLanguage(it) }
            }
        } else {
            context?.getString(R.string.tap_to_visit_google)
        }) ?: ""

        lyricsButton?.text = message
    }

    private fun setupViews() {
        // The launch event is logged before the liveness check, so it is recorded even when setup
        // stops early.
        AppUtils.logAnalyticsEvent(
            "lyrics_launch", arrayOf(
                arrayOf("azLyricsUrl", azUrl),
                arrayOf("googleLyricsQuery", googleQuery),
                arrayOf("googleLyricsAvailable", googleAvailable.toString())
            )
        )

        // Returning here leaves the web view null and no listeners set, so loadLyricsUrl does
        // nothing for the life of this activity.
        if (!ActivityUtils.isAlive(mainActivity)) {
            return
        }


        lyricsButton = findViewById(R.id.tap_to_translate)
        lyricsButton?.let {

            ViewUtils.applyButtonStyle(it)
        }

        findViewById<Button>(R.id.close_lyrics_button).setOnClickListener { finish() }
        val visitButton = findViewById<Button>(R.id.visit_button)
        val switchButton = findViewById<Button>(R.id.switch_button)

        webView = findViewById(R.id.web_view_1)
        ActivityUtils.setupWebView(webView)
        webView?.contextItemClickCallback = {
            finish()
        }
        webView?.webViewClient = LyricsWebViewClient(this)

        visitButton.text = "${mainActivity?.getString(R.string.visit) ?: ""} 1"

        // The second visit button exists only when there is an azLyricsUrl page to switch to.
        if (!azUrl.isBlank()) {
            switchButton.text = "${mainActivity?.getString(R.string.visit) ?: ""} 2"
            switchButton.visibility = View.VISIBLE
            switchButton.setOnClickListener {
                loadLyricsUrl(azUrl)
            }
        }

        // Dismissed when a page has loaded, or in onDestroy.
        loadingDialog = ProgressDialog(mainActivity).apply {
            setMessage(mainActivity?.getString(R.string.loading) ?: "")
            show()
        }

        lyricsButton?.width = 350
        lyricsButton?.maxLines = 1
        lyricsButton?.ellipsize = TextUtils.TruncateAt.END

        // The flag flips and the label updates at once. onPageLoaded later resets translating from
        // the URL actually loaded. When translating is true the tap loads the query with "&tl=en"
        // appended.
        lyricsButton?.setOnClickListener {
            if (translating) {
                loadLyricsUrl("$googleQuery&tl=en")
            } else {
                loadLyricsUrl(googleQuery)

            }
            translating = !translating
            updateButtonLabel(mainActivity)
        }

        visitButton.setOnClickListener {
            // Falls back to the Google query when no azLyricsUrl page was given.
            if (!azUrl.isBlank()) {
                loadLyricsUrl(azUrl)
            } else {
                loadLyricsUrl(googleQuery)
            }
        }

        // The Google query is tried first when it is flagged available. azLyricsUrl is used only
        // otherwise and if non-blank, so with both extras present and the flag true the Google
        // query loads.
        if (googleAvailable) {
            loadLyricsUrl(googleQuery)
        } else if (!azUrl.isBlank()) {
            loadLyricsUrl(azUrl)
        } else {
            loadLyricsUrl(googleQuery)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the normal back handling, if the main activity is in picture-in-picture mode, it
        // is started again with FLAG_ACTIVITY_NEW_TASK.
        if (ApiLevels.atLeastOreo() && Options.pip) {
            val activity = BaseApplication.mainActivity
            activity?.apply {
                if (ActivityUtils.isAlive(this)
                    && ApiLevels.atLeastOreo() && isInPictureInPictureMode
                ) {
                    val pipIntent =
                        Intent(
                            this@LyricsActivity,
                            MainActivity::class.java
                        )
                    pipIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    this@LyricsActivity.startActivity(pipIntent)
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        ScreenUtils.prepare(this)

        setContentView(R.layout._lyrics_)

        ViewUtils.applyInsets(arrayOf(findViewById<View>(R.id.toolbar4)), 0, 6)
        ScreenUtils.setup(this)

        // The extras must be read before setupViews, which logs them and picks the first URL from
        // them.
        songInfo = NowPlaying.currentTrack()
        azUrl = intent.getStringExtra("azLyricsUrl") ?: ""
        googleQuery = intent.getStringExtra("googleLyricsQuery") ?: ""
        googleAvailable = intent.getBooleanExtra("googleLyricsAvailable", false)

        // Assigned before setupViews, whose liveness check and loading dialog both depend on it.
        mainActivity = BaseApplication.mainActivity
        resumed = true
        if (ActivityUtils.isAlive(BaseApplication.mainActivity)) {
            // Registered here and cleared in onDestroy.
            BaseApplication.mainActivity?.lyricsActivity = this@LyricsActivity
            if (BillingManager.isPremium()) setupViews() else setupViews()
        } else {
            setupViews()
        }
    }

    override fun onDestroy() {
        if (ActivityUtils.isAlive(BaseApplication.mainActivity)) {
            BaseApplication.mainActivity?.lyricsActivity = null
        }
        resumed = false
        webView = null
        // The dialog is dismissed before its reference is dropped. Nulling the button and web view
        // makes later onPageLoaded and loadLyricsUrl calls skip their view work.
        ScreenUtils.dismissDialog(loadingDialog)
        mainActivity = null
        currentUrl = ""
        lastUrl = null
        loadingDialog = null
        azUrl = ""
        translating = false
        lyricsButton = null

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // The flag is cleared before the toast is shown, so the explanation appears on one resume
        // only.
        if (Options.importLyricsExplanation) {
            Options.importLyricsExplanation = false
            ToastHelper.show(
                this,
                getString(R.string.lyrics_import_explanation),
                250
            )
        }
    }

    companion object {

        /**
         * Takes the activity explicitly because it is a companion function, and reaches its
         * private fields through that reference.
         */
        fun onPageLoaded(activity: LyricsActivity, url: String) {
            // A link that the user follows loads in the web view itself: the page shown is this one.
            activity.currentUrl = url
            ScreenUtils.dismissDialog(activity.loadingDialog)

            if (ActivityUtils.isAlive(BaseApplication.mainActivity)) {
                if (activity.firstLoad) {
                    activity.firstLoad = false
                }

                activity.translating = false

                if (ActivityUtils.isAlive(activity.mainActivity)) {
                    if (activity.lyricsButton != null) {
                        // True only when there is no azLyricsUrl page and the page is blank or a
                        // google.com page that is not a translate page. For example, a Google
                        // search result hides the button, while a translate.google or any other
                        // site shows it. With a non-blank azLyricsUrl the button stays visible.
                        val lyricsPage = activity.azUrl.isBlank() && !isLyricsPage(
                                url
                        ) && !url.contains("translate.google")


                        if (lyricsPage) {
                            activity.lyricsButton?.visibility = View.INVISIBLE
                        } else {
                            activity.lyricsButton?.visibility = View.VISIBLE
                        }

                        // Ties the toggle state to the page actually loaded, whichever button or
                        // link led there.
                        activity.translating = url.contains("translate.google")

                        activity.updateButtonLabel(activity.mainActivity)
                    }
                }
            }
        }

        /**
         * True for any non-blank URL that contains neither "google.com" nor "translate.google".
         */
        private fun isLyricsPage(url: String?) =
            url != null && !url.isBlank() && !url.contains("google.com") && !url.contains("translate.google")
    }
}
