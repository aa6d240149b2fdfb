/*
 * Shows a subscription paywall with a random header image and the yearly and weekly prices from
 * BillingManager, and starts a purchase for the selected plan. Prices are shown directly when
 * BillingManager already has a weekly price; otherwise a PaywallDelayedUpdate runs in the
 * background, and a sticky PurchasesLoadedEvent runs the same loading path again. Clicks and
 * touches go through ActivityClickListener and PaywallGestureListener objects that call back into
 * this activity with a numeric code. The screen closes once BillingManager reports premium,
 * checked on resume and when purchase events arrive while the screen is started.
 */
package com.at

import app.util.AppUtils
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.ui.BaseActivity
import app.ui.ToastHelper
import billing.BillingManager
import com.at.components.options.Options
import com.bumptech.glide.Glide
import com.google.android.gms.common.util.DeviceProperties
import app.core2.ActivityClickListener
import app.core2.IntervalConfig
import app.core2.PaywallDelayedUpdate
import core.PaywallGestureListener
import core.PaywallTouchListener
import app.core2.PurchaseConstants
import app.core2.ResourceIds
import events.PremiumTurnedOnEvent
import events.PurchasesLoadedEvent
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import state.NavigationState
import strings.Concat
import app.task.RunnableDispatcher
import app.core3.ActivityUtils
import app.core3.paywallImagesUrl
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.core3.AppInfo
import app.core3.FilterKeys
import app.core3.GenreCatalog2
import utils.ImageVariant
import app.core3.ViewUtils

class PaywallActivity : BaseActivity() {

    /**
     * Selected plan: true means the yearly row, false the monthly row; handleImageClick passes it
     * to the purchase call and updateSelectionBackgrounds paints from it.
     */
    var isFirstSelected = true
    /**
     * Chosen once in onCreate in the range 0 to IntervalConfig.retryDelay, and added to the click
     * analytics event name.
     */
    var imageIndex = DEFAULT_VALUE
    /**
     * Main-thread handler for the delayed RunnableDispatcher; onDestroy passes it to
     * ViewUtils.clearHandler.
     */
    val handler = Handler(Looper.getMainLooper())

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!DeviceProperties.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        ViewUtils.prepareWindow(this)

        setContentView(R.layout.paywall_activity)

        // When billing is not ready yet, prices wait for the sticky PurchasesLoadedEvent, which
        // calls loadSubscriptions.
        if (BillingManager.initialized) {
            loadSubscriptions()
        }

        // Posts dispatcher code 11 to run two seconds after creation.
        handler.postDelayed(RunnableDispatcher(this, 11), 2000L)
        // Codes 0 to 4 tell ActivityClickListener which of the five views was clicked.
        findViewById<View>(R.id.purchaseButton).setOnClickListener(ActivityClickListener(this, 0))
        findViewById<View>(R.id.goPremiumList).setOnClickListener(ActivityClickListener(this, 1))
        findViewById<View>(R.id.moreOptionsButton).setOnClickListener(ActivityClickListener(this, 2))
        findViewById<View>(R.id.paywallImage).setOnClickListener(ActivityClickListener(this, 3))
        findViewById<View>(R.id.restore_purchase_button).setOnClickListener(ActivityClickListener(this, 4))

        val paymentNoteTextView = findViewById<TextView>(R.id.paymentNote)
        paymentNoteTextView.text = getString(R.string.cancel_anytime)

        val yearlyPurchase = findViewById<View>(R.id.yearlyPurchase)
        // Each plan row gets its own detector and listener, with code 0 for yearly and 1 for
        // monthly.
        val yearlyGestureDetector = GestureDetector(this, PaywallGestureListener(this, 0))
        yearlyPurchase.setOnTouchListener(PaywallTouchListener(yearlyGestureDetector, 0))

        val monthlyPurchase = findViewById<View>(R.id.monthlyPurchase)
        val monthlyGestureDetector = GestureDetector(this, PaywallGestureListener(this, 1))
        monthlyPurchase.setOnTouchListener(PaywallTouchListener(monthlyGestureDetector, 1))

        AppInfo.track(this)

        // nextInt's bound is exclusive, so adding 1 includes retryDelay itself. For example,
        // retryDelay 3 gives 0, 1, 2 or 3. A negative retryDelay makes the bound 0 or less, and
        // nextInt then throws.
        imageIndex = Random.nextInt(IntervalConfig.retryDelay.toInt() + 1)

        // Index 0 shows the bundled image, any other index a remote one
        val image: Any = if (imageIndex == DEFAULT_VALUE) {
            R.drawable.paywall
        } else {
            // Remote path: the base URL, then, only when a variant other than -1 exists and a coin
            // flip says so, a segment from Concat.of with the variant, "s" and "/", then the
            // index.
            GenreCatalog2.paywallImagesUrl +
                (if (ImageVariant.current() != -1 && Random.nextBoolean()) Concat.of(ImageVariant.current(), "s", "/") else "") +
                imageIndex
        }

        // Glide is only started while the activity is still alive.
        if (ActivityUtils.isAlive(this)) {
            val paywallImage = findViewById<ImageView>(R.id.paywallImage)

            // A ResourceIds.noId other than -1 replaces the chosen image. Disk caching is off, so
            // a remote image is fetched again on each open, and the bundled paywall drawable shows
            // until it loads.
            Glide.with(this)
                .load(if (ResourceIds.noId != -1) ResourceIds.noId else image)
                .placeholder(R.drawable.paywall)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into(paywallImage)

            val goPremiumList = findViewById<ImageView>(R.id.goPremiumList)
            Glide.with(this)
                .load(PurchaseConstants.goPremiumImage)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.free)
                .dontAnimate()
                .into(goPremiumList)
        }
    }

    /**
     * A premium user gets a toast and no purchase flow. Otherwise the purchase starts for the
     * selected plan and the event logs which image was shown.
     */
    fun handleImageClick() {
        val isPremium = BillingManager.isPremium()
        if (isPremium) {
            ToastHelper.show(this, R.string.already_premium_user, Toast.LENGTH_SHORT)
            return
        }

        BillingManager.launchSubscriptionPurchase(isFirstSelected, this)
        AppUtils.logEvent("paywall_click_image_$imageIndex")
    }

    /**
     * The two rows always show opposite backgrounds, so exactly one looks selected.
     */
    fun updateSelectionBackgrounds() {
        val yearlySelection = findViewById<View>(R.id.yearlyPurchase)
        val monthlySelection = findViewById<View>(R.id.monthlyPurchase)

        yearlySelection.setBackgroundResource(
            if (isFirstSelected) R.drawable.paywall_selected else R.drawable.paywall_unselected
        )

        monthlySelection.setBackgroundResource(
            if (!isFirstSelected) R.drawable.paywall_selected else R.drawable.paywall_unselected
        )
    }

    /**
     * Only the weekly price decides the path: when it is empty, PaywallDelayedUpdate runs on the
     * IO dispatcher, even if the yearly price is present.
     */
    fun loadSubscriptions() {
        if (BillingManager.weeklyPrice.isEmpty()) {
            lifecycleScope.launch(Dispatchers.IO) { PaywallDelayedUpdate(this@PaywallActivity).run() }
        } else {
            showPrices()
        }
    }

    fun showPrices() {
        // The purchaseMonthlyButton text is built from the weekly price, as "price/week label", or
        // the unavailable string when there is none.
        val monthlyPrice = buildString {
            if (BillingManager.weeklyPrice.isNotEmpty()) {
                val formattedText = getString(R.string.subscription_price)
                val priceText = BillingManager.weeklyPrice
                append(String.format("%s/%s %s", priceText, getString(R.string.week), formattedText))
            } else {
                append(getString(R.string.subscription_unavailable))
            }
        }

        findViewById<TextView>(R.id.purchaseMonthlyButton).text = monthlyPrice

        val yearlyPrice = buildString {
            if (BillingManager.yearlyPrice.isNotEmpty()) {
                val formattedText = getString(R.string.subscription_price)
                val priceText = BillingManager.yearlyPrice
                append(String.format("%s/%s %s", priceText, getString(R.string.year), formattedText))
            } else {
                append(getString(R.string.subscription_unavailable))
            }
        }

        findViewById<TextView>(R.id.purchaseYearlyButton).text = yearlyPrice

        // Uses the default locale. For example, discountPercent 40 gives the discount label, a
        // space and "40%". %d needs an integer value.
        val discountText = String.format(
            Locale.getDefault(),
            "%s %d%%",
            getString(R.string.discount),
            BillingManager.discountPercent
        )
        findViewById<TextView>(R.id.discount).text = discountText
    }

    /**
     * Sticky, so a premium event posted before this screen registered is still delivered in
     * onStart. Removing it stops later screens from receiving it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventPurchaseTurnedOnPremium(event: PremiumTurnedOnEvent?) {
        EventBus.getDefault().removeStickyEvent(PremiumTurnedOnEvent::class.java)
        ActivityUtils.terminate()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventPurchasesLoaded(event: PurchasesLoadedEvent?) {
        // A paywall opened before the store answered (a cold start) closes for a user who pays.
        if (BillingManager.isPremium()) finish()
        // The event is consumed after the premium check. loadSubscriptions still runs even when
        // finish was just called.
        EventBus.getDefault().removeStickyEvent(PurchasesLoadedEvent::class.java)
        loadSubscriptions()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the delayed dispatcher so that it does not run after the activity is gone.
        ViewUtils.clearHandler(handler)
        // Records when the paywall last closed in IntervalConfig.lastSyncTime.
        IntervalConfig.lastSyncTime = System.currentTimeMillis()
    }

    /**
     * Back is handled only when IntervalConfig.isEnabled. The method returns false for every key
     * and never calls super.
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (IntervalConfig.isEnabled) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                NavigationState.closedWithBack = true
                finish()
                // After closing with back, the main activity is brought forward again on Android O
                // and later when the PiP option is on and that activity is alive and in
                // picture-in-picture mode.
                if (FilterKeys.isAtLeastO() && Options.pip) {
                    val activity: Activity? = BaseApplication.mainActivity
                    if (activity != null && ActivityUtils.isAlive(activity) && FilterKeys.isAtLeastO() && activity.isInPictureInPictureMode) {
                        val intent = Intent(this, MainActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Covers a purchase finished while this screen was paused.
        if (BillingManager.isPremium()) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration matches onStop; registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
