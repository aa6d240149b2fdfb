package app.ui.dialogs

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.playlist.startMainActivity
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Job 25: the dialogs that the main screen's items lead to, and their buttons. */
@RunWith(RobolectricTestRunner::class)
class DialogsFromMainScreenTest {
    private fun tap(activity: MainActivity, id: Int) {
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(id, 0)
        ShadowLooper.idleMainLooper()
    }

    private inline fun <reified T : DialogFragment> shown(activity: MainActivity): T =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().single { it.dialog?.isShowing == true }

    /** Cancels the shown rate dialog; the "playlist can't be read" prompt follows. */
    private fun cancelRating(activity: MainActivity): AlertDialog {
        shown<RatingDialogFragment2>(activity).dialog!!.cancel()
        ShadowLooper.idleMainLooper()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        return prompt
    }

    @Test
    fun theRateDialogCancelledAsksAgainRetryRatesAndDeleteOpensTheStore() {
        val activity = startMainActivity()
        tap(activity, R.id.nav_rate)
        val prompt = cancelRating(activity)
        assertEquals(activity.getString(R.string.delete), prompt.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals(activity.getString(R.string.overwrite), prompt.getButton(DialogInterface.BUTTON_NEGATIVE).text)

        // Retry: the rate dialog again.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        ShadowLooper.idleMainLooper()
        val again = cancelRating(activity)

        // Delete: the app's store listing, and the prompt is not to come back.
        Options.noRatePrompt = false
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains(activity.packageName))
        assertTrue(Options.noRatePrompt)
        assertTrue(!again.isShowing)
    }
}
