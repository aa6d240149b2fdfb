/*
 * Writes a 32×32 PNG filled with red (230,20,20) and sets it as the first track's artwork. The
 * test then opens the main activity, starts the player service and presses play. It waits for the
 * activity to hold an accent colour, then checks that the colour is red-dominant and is also the
 * seek bar's progress tint.
 */
package com.at.player

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import app.playlist.startMainActivity
import com.at.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The playing track's artwork gives the player its accent colour (ArtworkCallback, then MainActivityCallbacks). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccentColourTest {
    @get:Rule
    val t = PlaybackTestSupport()

    @Test
    fun aRedCoverTintsTheSeekBarRed() {
        val art = File(t.app.cacheDir, "cover.png")
        val bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(230, 20, 20)) }
        art.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        t.tracks[0].artwork = art.absolutePath
        val activity = startMainActivity()
        t.queue(1)
        t.start()
        activity.findViewById<View>(R.id.playPauseImage).performClick()
        // The wait treats 0 as "no accent yet", so it ends once a colour from the artwork has
        // reached the activity.
        PlaybackTestSupport.idleUntil { activity.accentColor != 0 }
        val accent = activity.accentColor
        // The bounds accept a colour near the drawn 230,20,20 rather than exactly that value, and
        // the hex string in the message shows what arrived if the check fails.
        assertTrue("accent ${Integer.toHexString(accent)}", Color.red(accent) > 180 && Color.green(accent) < 60)
        assertEquals(accent, activity.seekBar!!.progressTintList!!.defaultColor)
    }
}
