/*
 * Shows the settings screen. Each row or checkbox gets a SettingsClickListener with a numeric
 * code, and the toggle methods here change Options values and then call refreshViews, which
 * repaints the checkboxes and labels from Options. Changing the picture-in-picture option goes
 * through an overlay-permission round trip: requestOverlayPermission sets a flag and a denial
 * message, the user leaves for the permission screen, and onResume reads the flag to either turn
 * the option off or show the message. A custom fragment factory and a check for a restored size
 * list keep dialogs working after the activity is recreated. EventBus registration lasts from
 * onStart to onStop, so CloseActivitiesEvent can close the screen.
 */
package com.at

import app.util.logEvent
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.lifecycleScope
import app.ui.BaseActivity
import app.ui.ToastHelper
import billing.BillingManager
import com.at.components.options.Options
import app.core2.AppGlobals
import core.PlayerManager
import core.SettingsClickListener
import app.core2.SettingsItemsProvider
import app.core2.SettingsLoadLambda
import events.CloseActivitiesEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.ClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.core3.ActivityUtils
import app.core3.AppInfo
import app.core3.ApiLevels
import app.core3.ScreenUtils
import app.core3.ViewUtils
import views.ViewHelper

class SettingsActivity : BaseActivity() {
    /**
     * Views kept as fields so refreshViews can repaint them. Each one is null until onCreate
     * assigns it, and the pip box stays null below Oreo, which is why refreshViews uses safe
     * calls.
     */
    var sizeText: TextView? = null
    var addToTopCheckBox: AppCompatCheckBox? = null
    var shuffleFavoritesCheckBox: AppCompatCheckBox? = null
    var wifiOnlyCheckBox: AppCompatCheckBox? = null
    var pocketScreenCheckBox: AppCompatCheckBox? = null
    var pipCheckBox: AppCompatCheckBox? = null
    var floatingCheckBox: AppCompatCheckBox? = null
    var adsRemainingText: TextView? = null
    /**
     * Set just before leaving for the overlay permission screen and cleared on the next onResume,
     * so each return is handled once.
     */
    var awaitingOverlayPermission: Boolean = false
    /**
     * String resource for the denial toast, supplied by the caller of requestOverlayPermission.
     */
    var overlayDeniedMessage: Int = 0
    /**
     * Built on first use by SettingsItemsProvider code 0. Options.size indexes it directly, so it
     * must be a valid position.
     */
    val sizeOptions: List<String> by lazy(SettingsItemsProvider(this, 0) as () -> List<String>)

    companion object {
        const val minVersion = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The subscription dialog is made with its screen, so a turned screen makes it again.
        supportFragmentManager.fragmentFactory = object : androidx.fragment.app.FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String) =
                if (className == app.ui.dialogs.ChoiceDialogFragment::class.java.name) SettingsClickListener.subscriptionDialog(this@SettingsActivity)
                else super.instantiate(classLoader, className)
        }
        // The factory must be set before this call, because super.onCreate recreates saved
        // fragments through it.
        super.onCreate(savedInstanceState)
        // A size list still open from the screen before it turned shows its pick on this screen.
        if (supportFragmentManager.findFragmentByTag("size") != null) app.ui.dialogs.ListDialogFragment.selectedItem = SettingsClickListener.sizePicked(this)

        // ScreenUtils.prepare runs before the layout is set and ScreenUtils.setup after it.
        ScreenUtils.prepare(this)

        setContentView(R.layout.activity_settings)

        ViewUtils.applyInsets(this, intArrayOf(R.id.mainLayout, R.id.mainLayout1))

        ScreenUtils.setup(this)

        // SettingsClickListener codes 0 to 27 are each used once on this screen; 10 and 19 are
        // attached only on Oreo and later.
        findViewById<View>(R.id.buttonClear).setOnClickListener(
            SettingsClickListener(this, 0))

        sizeText = findViewById(R.id.maxStorageTextView)

        addToTopCheckBox = findViewById<AppCompatCheckBox>(R.id.maxStorageCheckBox)
            ?.also { it.setOnClickListener(SettingsClickListener(this, 2)) }

        findViewById<View>(R.id.shuffleFavoritesLayout).setOnClickListener(
            SettingsClickListener(this, 12))

        shuffleFavoritesCheckBox = findViewById<AppCompatCheckBox>(R.id.shuffleFavoritesCheckBox)
            ?.also { it.setOnClickListener(SettingsClickListener(this, 13)) }

        findViewById<View>(R.id.shuffleFavoritesInterval).setOnClickListener(
            SettingsClickListener(this, 14))

        findViewById<View>(R.id.buttonHiddenTracks).setOnClickListener(
            SettingsClickListener(this, 15))

        wifiOnlyCheckBox = findViewById<AppCompatCheckBox>(R.id.wifiOnlyCheckBox)
            ?.also { it.setOnClickListener(SettingsClickListener(this, 16)) }

        findViewById<View>(R.id.buttonSignOut).setOnClickListener(
            SettingsClickListener(this, 17))

        pocketScreenCheckBox = findViewById<AppCompatCheckBox>(R.id.inPocketCheckBox)
            ?.also { it.setOnClickListener(SettingsClickListener(this, 18)) }

        // Below Oreo the PiP row and its box are hidden and pipCheckBox stays null.
        if (ApiLevels.atLeastOreo()) {
            pipCheckBox = findViewById<AppCompatCheckBox>(R.id.pictureInPictureCheckBox)
                ?.also { it.setOnClickListener(SettingsClickListener(this, 19)) }
            findViewById<View>(R.id.pip_settings).setOnClickListener(SettingsClickListener(this, 10))
        } else {
            findViewById<View>(R.id.pip_settings).visibility = View.GONE
            // Its box, which stands apart from it in this layout, with it.
            findViewById<View>(R.id.pictureInPictureCheckBoxTextLayout).visibility = View.GONE
        }

        floatingCheckBox = findViewById<AppCompatCheckBox>(R.id.wifiImagesCheckBox)
            ?.also { it.setOnClickListener(SettingsClickListener(this, 20)) }

        findViewById<View>(R.id.blocked_artists).setOnClickListener(SettingsClickListener(this, 21))

        findViewById<View>(R.id.buttonAds).setOnClickListener(SettingsClickListener(this, 22))
        adsRemainingText = findViewById(R.id.adsRemaining)
        val buttonGoPremium: View = findViewById<View>(R.id.buttonGoPremium)
        buttonGoPremium.setOnClickListener(SettingsClickListener(this, 23))

        findViewById<View>(R.id.buttonUltimateListeningFeatures).setOnClickListener(
            SettingsClickListener(this, 24))

        findViewById<View>(R.id.buttonLanguageSettings).setOnClickListener(SettingsClickListener(this, 25))
        findViewById<View>(R.id.buttonRate).setOnClickListener(SettingsClickListener(this, 26))
        findViewById<View>(R.id.buttonShare).setOnClickListener(SettingsClickListener(this, 27))
        findViewById<View>(R.id.buttonMoreSettings).setOnClickListener(SettingsClickListener(this, 1))
        findViewById<View>(R.id.buttonExtraSettings).setOnClickListener(SettingsClickListener(this, 3))

        // The version line is the app name, the version label and a fixed build tag; debug builds
        // add " debug".
        val versionText = getText(R.string.app_name).toString() + " " + getText(R.string.version) + " v20250404"
        val displayText = if (AppGlobals.isDebug) versionText + " debug" else versionText
        val versionTextView = findViewById<TextView>(R.id.textVersion)
        versionTextView.text = displayText
        // The version text uses the separate ClickListener class with its own code 5.
        versionTextView.setOnClickListener(ClickListener(5))

        findViewById<View>(R.id.buttonBeta).setOnClickListener(SettingsClickListener(this, 4))
        findViewById<View>(R.id.buttonSupport).setOnClickListener(SettingsClickListener(this, 5))
        findViewById<View>(R.id.buttonPrivacy).setOnClickListener(SettingsClickListener(this, 6))
        findViewById<View>(R.id.buttonTerms).setOnClickListener(SettingsClickListener(this, 7))
        findViewById<View>(R.id.buttonBugDoctor).setOnClickListener(SettingsClickListener(this, 8))

        // The offer button starts hidden and is shown only to non-premium users, but it gets its
        // listener either way.
        val thatWasAnOfferButton = findViewById<View>(R.id.thatWasAnOfferButton)
        if (!BillingManager.isPremium()) {
            ViewUtils.showView(thatWasAnOfferButton)
        }
        thatWasAnOfferButton.setOnClickListener(SettingsClickListener(this, 9))

        findViewById<View>(R.id.buttonPrivacySettings).setOnClickListener(SettingsClickListener(this, 11))

        ScreenUtils.styleViews(arrayOf<View>(
            findViewById(R.id.pictureInPictureCheckBoxTextLayout),
            findViewById(R.id.pip_settings),
            findViewById(R.id.buttonClear),
            findViewById(R.id.blocked_artists)))

        // Runs after every checkbox field is assigned; before that, refreshViews would skip the
        // null views.
        refreshViews()

        AppInfo.track(this)
    }

    /**
     * Acts only while the main activity is alive. If overlays are already allowed, turnOffPip
     * never returns, so the flag and dialog lines run only when permission is missing. The main
     * activity then shows the dialog with SettingsItemsProvider code 3 as its callback.
     */
    fun requestOverlayPermission(titleRes: Int, promptRes: Int) {
        val mainActivity = BaseApplication.mainActivity
        if (ActivityUtils.isAlive(mainActivity)) {
            if (Settings.canDrawOverlays(this)) {
                // Permission already granted
                turnOffPip()
            }
            // Ask for the permission and check the result in onResume
            awaitingOverlayPermission = true
            overlayDeniedMessage = promptRes
            if (mainActivity != null) {
                val callback = SettingsItemsProvider(this, 3)
                if (!Settings.canDrawOverlays(this)) {
                    mainActivity.showOverlayPermissionDialog(this, titleRes, callback)
                }
            }
        }
    }

    /**
     * Declared Nothing, so a caller's code after this call never runs. With pip now false, the
     * event is logged as "settings_smart_floating_true". ViewHelper.refresh and
     * ActivityUtils.terminate follow the repaint.
     */
    fun turnOffPip(): Nothing {
        Options.pip = false
        logEvent("settings_smart_floating_" + !Options.pip)
        refreshViews()
        ViewHelper.refresh(this)
        ActivityUtils.terminate()
    }

    /**
     * When pip is on, this takes the permission path, which ends in turnOffPip. When pip is off,
     * it turns pip on and logs "settings_pip_false", because the logged value is the negation of
     * the new value.
     */
    fun togglePip() {
        if (Options.pip) {
            requestOverlayPermission(R.string.pip_option, R.string.drawOverlaysPermissionRequired)
        } else {
            Options.pip = true
            logEvent("settings_pip_" + !Options.pip)
            refreshViews()
            ViewHelper.refresh(this)
            ActivityUtils.terminate()
        }
    }

    /**
     * Flips the flag, repaints, and logs the new value, for example "settings_add_to_top_true".
     */
    fun toggleAddToTop() {
        Options.addToTop = !Options.addToTop
        refreshViews()
        logEvent("settings_add_to_top_" + Options.addToTop)
    }

    /**
     * Turning on starts SettingsLoadLambda on the IO dispatcher and does not set the interval
     * here. refreshViews and the log run at once, so on that path they see 0 unless the job has
     * already finished. Turning off sets the interval to 0 directly.
     */
    fun toggleShuffleWithFavorites() {
        if (Options.shuffleFavoritesInterval == 0) {
            lifecycleScope.launch(Dispatchers.IO, block = SettingsLoadLambda(this, null))
        } else {
            Options.shuffleFavoritesInterval = 0
        }

        refreshViews()
        logEvent("settings_shuffle_with_favorites_" + Options.shuffleFavoritesInterval)
    }

    /**
     * Pausing happens only when the option has just been turned on. For example, going from off to
     * on while playing on mobile data pauses the player; turning it off never touches playback.
     */
    fun toggleWifiOnly() {
        val saveWifiOnly = Options.wifiOnly

        Options.wifiOnly = !saveWifiOnly

        if (!saveWifiOnly) {
            if (PlayerManager.isPlaying) {
                if (!ActivityUtils.isWifiConnected(this)) {
                    PlayerManager.pause()
                }
            }
        }

        refreshViews()
        logEvent("settings_wifi_only_" + Options.wifiOnly)
    }

    fun refreshViews() {
        // pocket screen checkbox
        pocketScreenCheckBox?.isChecked = Options.pocketScreen

        // Options.size indexes the lazy size list, which is built on the first repaint.
        sizeText?.text = sizeOptions[Options.size]

        // toggleShuffleWithFavorites checkbox
        shuffleFavoritesCheckBox?.isChecked = Options.shuffleFavoritesInterval > 0

        val shuffleFavoritesText: String
        val interval = Options.shuffleFavoritesInterval
        if (interval > 0) {
            val formatString: String = getString(R.string.shuffle_with_favorites_description)
            shuffleFavoritesText = String.format(formatString, Options.shuffleFavoritesInterval)
        } else {
            shuffleFavoritesText = getString(R.string.shuffle_with_favorites)
        }
        findViewById<TextView>(R.id.shuffleFavorites).text = shuffleFavoritesText

        // addToTop checkbox
        addToTopCheckBox?.isChecked = Options.addToTop

        // wifiOnly checkbox
        wifiOnlyCheckBox?.isChecked = Options.wifiOnly

        // both checkboxes show the inverse of Options.pip
        pipCheckBox?.isChecked = !Options.pip

        // The box found as wifiImagesCheckBox is kept in sync with the PiP option as well.
        floatingCheckBox?.isChecked = !Options.pip

        // AppInfo.adsRemainingText(true) supplies the ads-remaining label.
        adsRemainingText?.text = AppInfo.adsRemainingText(true)
    }

    // When leaving settings while the main activity is in picture-in-picture mode, bring it back
    override fun onBackPressed() {
        // super runs first and closes the screen, then the main activity is brought forward on
        // Oreo and later if the PiP option is on and that activity is alive and in
        // picture-in-picture mode.
        super.onBackPressed()
        if (ApiLevels.atLeastOreo()) {
            if (Options.pip) {
                val act: Activity? = BaseApplication.mainActivity
                if (act != null) {
                    if (ActivityUtils.isAlive(act) && ApiLevels.atLeastOreo() && act.isInPictureInPictureMode) {
                        val intent = Intent(this, MainActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Not sticky, so this is delivered only while the screen is between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCloseActivities(event: CloseActivitiesEvent?) {
        finish()
    }

    override fun onResume() {
        super.onResume()

        // The flag is cleared before the check, so a later resume does not repeat it. A grant ends
        // in turnOffPip; a denial shows the stored message, logs the cancel and repaints.
        if (awaitingOverlayPermission) {
            awaitingOverlayPermission = false

            if (Settings.canDrawOverlays(this)) {
                // Permission obtained
                turnOffPip()
            } else {
                // Permission denied
                ToastHelper.show(this, overlayDeniedMessage, Toast.LENGTH_LONG)
                logEvent("settings_smart_floating_cancel")
                refreshViews()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop so that registration never happens twice; EventBus throws on a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
