package app.dispatch2

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import reveal.RevealSequence
import java.util.concurrent.TimeUnit

/** DispatchRunnable 12: up to three hidden views fade in one after another. */
@RunWith(RobolectricTestRunner::class)
class RevealTest {
    @Test
    fun threeViewsAppearInTurn() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val views = Array(3) { View(context).apply { visibility = View.INVISIBLE } }
        val sequence = RevealSequence(arrayOf(views[0], views[1], views[2]))
        sequence.handler.post(DispatchRunnable(12, views[0], sequence))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), views.map { it.visibility })
        assertEquals(0, sequence.step)
    }
}
