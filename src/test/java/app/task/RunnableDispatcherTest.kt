package app.task

import app.playlist.startMainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.widget.ImageView
import app.playlist.waitFor
import org.junit.Assert.assertNull

/** RunnableDispatcher's app kind 13 (a failed picture falls back to the placeholder, app.channels.ItemClickListener). */
@RunWith(RobolectricTestRunner::class)
class RunnableDispatcherTest {
    @Test
    fun aThumbnailFallsBackToThePlaceholder() {
        val main = startMainActivity()
        val view = ImageView(main)
        assertNull(view.drawable)
        RunnableDispatcher(view, 13).run()
        waitFor("the placeholder") { view.drawable != null }
    }
}
