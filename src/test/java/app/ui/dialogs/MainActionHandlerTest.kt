package app.ui.dialogs

import android.content.Intent
import app.playlist.startMainActivity
import com.at.tracklist.MessageSender
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** MainActionHandler's results on the main screen: a recognised song (kind 1) and an opened code (the other kinds). */
@RunWith(RobolectricTestRunner::class)
class MainActionHandlerTest {
    @Test
    fun aRecognisedSongIsShownAndSearched() {
        val activity = startMainActivity()
        MainActionHandler(activity, 1).invoke("Daft Punk - One More Time")
        ShadowLooper.idleMainLooper()
        assertEquals("Daft Punk - One More Time\n\nSearching for it…", ShadowToast.getTextOfLatestToast())
        assertEquals("daft punk - one more time", MessageSender.tag)
    }

    @Test
    fun aCodeWithItsAddressIsOpened() {
        val activity = startMainActivity()
        MainActionHandler(activity, 3).invoke("https://example.org/promo")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/promo", opened.dataString)
    }
}
