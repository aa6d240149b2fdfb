/*
 * Drives the drawer and the options menu of a started main activity and checks what each item
 * opens. The result is either an activity recorded by the Robolectric shadow, or a dialog fragment
 * fetched with shownDialog and then inspected or clicked further. Each test starts its own
 * activity with startMainActivity. Items are tapped through tapDrawerItem or the shadow's
 * clickMenuItem. nextStartedActivity removes the intent it returns, so consecutive taps in one
 * test are checked against consecutive intents in order.
 */
package com.at

import app.playlist.composeNodes
import app.playlist.shownDialog
import app.playlist.tapDrawerItem
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.playlist.startMainActivity
import app.playlist.ui.PlaylistDialogFragment
import app.ui.dialogs.AboutDialogFragment
import app.ui.dialogs.InfoDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The drawer's and the options menu's items open their screens and dialogs. */
@RunWith(RobolectricTestRunner::class)
class MainMenusTest {
    @Test
    fun settingsOpensFromTheDrawer() {
        val activity = startMainActivity()
        tapDrawerItem(activity, R.id.nav_settings)
        // The component's class name must be the settings activity; the !! makes a missing
        // component fail the test.
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theImportDialogOpensFromTheDrawerAndTheOptionsMenu() {
        val activity = startMainActivity()
        tapDrawerItem(activity, R.id.nav_import)
        // The dialog from the drawer is dismissed and the looper idled first. The second
        // shownDialog can then only find the dialog that the options menu item opened.
        shownDialog<PlaylistDialogFragment>(activity).dismiss()
        ShadowLooper.idleMainLooper()
        shadowOf(activity).clickMenuItem(R.id.nav_import)
        ShadowLooper.idleMainLooper()
        shownDialog<PlaylistDialogFragment>(activity)
    }

    @Test
    fun aboutShowsTheVersionAndItsAdvancedFeaturesOpenThePaywall() {
        val activity = startMainActivity()
        tapDrawerItem(activity, R.id.nav_about)
        val version = shownDialog<AboutDialogFragment>(activity).requireView().findViewById<TextView>(R.id.version).text
        // The displayed version is the failure message, so a mismatch shows what was actually on
        // screen.
        assertTrue(version.toString(), version.contains("v20250404"))
        shownDialog<AboutDialogFragment>(activity).requireView().findViewById<TextView>(R.id.advanced_features).performClick()
        assertEquals(PaywallActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theRateDialogOpensFromTheDrawerAndFiveStarsLeadToTheStore() {
        val activity = startMainActivity()
        tapDrawerItem(activity, R.id.nav_rate)
        val rate = shownDialog<app.ui.dialogs.RatingDialogFragment2>(activity)
        val stars = rate.requireView().findViewById<android.widget.RatingBar>(R.id.ratingBarRate)
        // Calls the rating listener directly with 5 stars and fromUser true, as a user's touch
        // would. Idling then runs whatever the listener posted.
        stars.onRatingBarChangeListener.onRatingChanged(stars, 5f, true)
        ShadowLooper.idleMainLooper()
        // The store intent's data must name this app's own package.
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains(activity.packageName))
    }

    @Test
    fun theBatteryDialogAsksToIgnoreBatteryOptimisations() {
        val activity = startMainActivity()
        tapDrawerItem(activity, R.id.nav_battery)
        val dialog = shownDialog<app.ui.dialogs.ImageDialogFragment>(activity)
        // The picture, the dialog's button, says what a tap on it does.
        val picture = dialog.requireView().findViewById<android.view.View>(R.id.logo)
        // The picture's content description must match the battery optimisation string, because
        // the picture itself acts as the button.
        assertEquals(activity.getString(R.string.battery_optimisation), picture.contentDescription)
        picture.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).nextStartedActivity.action)
        // After the tap, the dialog has either released its Dialog or the Dialog is no longer
        // showing.
        assertTrue(dialog.dialog == null || !dialog.dialog!!.isShowing)
    }

    @Test
    fun premiumAndSubmitOpenTheirScreensAndTheActionBarIconOpensTheDrawer() {
        val activity = startMainActivity()
        tapDrawerItem(activity, R.id.nav_premium)
        assertEquals(PaywallActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        tapDrawerItem(activity, R.id.nav_submit)
        val submit = shadowOf(activity).nextStartedActivity
        assertEquals(com.at.ui.submit.SubmitActivity::class.java.name, submit.component!!.className)
        // The flags must equal exactly these two, with nothing else set.
        assertEquals(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_NO_USER_ACTION, submit.flags)
        tapDrawerItem(activity, R.id.nav_submit_radio)
        assertEquals(com.at.ui.submit.SubmitRadioActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Records whether the latest drawer state change was STATE_SETTLING, the state a
        // DrawerLayout reports once a drawer starts moving on its own.
        var opening = false
        activity.drawerLayout!!.addDrawerListener(object : androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) { opening = newState == androidx.drawerlayout.widget.DrawerLayout.STATE_SETTLING }
        })
        // Tapped with the drawer open, it closes the drawer.
        activity.drawerLayout!!.openDrawer(androidx.core.view.GravityCompat.START, false)
        shadowOf(activity).clickMenuItem(android.R.id.home)
        // After the tap with the drawer open, no drawer may be settling and no panel may be open.
        assertFalse(opening || activity.hasOpenPanel())
        // With it closed, the drawer starts sliding open (its animation needs frames that the test does not draw).
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(opening)
    }

    @Test
    fun infoAndLicenceOpen() {
        val activity = startMainActivity()
        tapDrawerItem(activity, R.id.nav_info)
        val info = shownDialog<InfoDialogFragment>(activity)
        assertEquals(activity.getString(R.string.info_text), info.requireView().findViewById<TextView>(R.id.tv_message).text)
        info.requireView().findViewById<TextView>(R.id.btn_button).performClick()
        ShadowLooper.idleMainLooper()
        tapDrawerItem(activity, R.id.nav_licence)
        // The latest dialog must be a new one, not the info dialog left behind, which proves the
        // licence item opened its own.
        assertTrue(ShadowDialog.getLatestDialog().isShowing && ShadowDialog.getLatestDialog() !== info.dialog)
        // The licence is the dialog's text under its title, with no field to type in.
        val nodes = composeNodes(ShadowDialog.getLatestDialog().window!!.decorView)
        // Joins each Compose node's text into one string and drops nodes that carry no text.
        val texts = nodes.mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        assertTrue(texts.toString(), texts.containsAll(listOf(activity.getString(R.string.licence_title), activity.getString(R.string.licenseGPL3))))
        // SetText is the semantics action that editable text fields expose, so no node may offer
        // it.
        assertTrue(nodes.none { SemanticsActions.SetText in it.config })
    }
}
