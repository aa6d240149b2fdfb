package app.task

import androidx.fragment.app.FragmentActivity
import app.playlist.startMainActivity
import com.at.BaseApplication
import com.at.ui.themes.ThemeFragment
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import android.widget.ImageView
import app.playlist.waitFor
import org.junit.Assert.assertNull

/** RunnableDispatcher's app kinds 17 (a theme applied, ThemeAction 0: the main screen is recreated and the picker closes) and 13 (a failed picture falls back to the placeholder, app.channels.ItemClickListener). */
@RunWith(RobolectricTestRunner::class)
class RunnableDispatcherTest {
    @Test
    fun applyingAThemeRecreatesTheMainScreenAndClosesThePicker() {
        val main = startMainActivity()
        val picker = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ThemeFragment()
        picker.supportFragmentManager.beginTransaction().add(fragment, "themes").commitNow()

        RunnableDispatcher(fragment, 17).run()
        ShadowLooper.idleMainLooper()

        assertTrue(picker.isFinishing)
        assertNotSame(main, BaseApplication.mainActivity)
    }

    @Test
    fun aThumbnailFallsBackToThePlaceholder() {
        val main = startMainActivity()
        val view = ImageView(main)
        assertNull(view.drawable)
        RunnableDispatcher(view, 13).run()
        waitFor("the placeholder") { view.drawable != null }
    }
}
