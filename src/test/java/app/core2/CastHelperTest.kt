package app.core2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import track.resolve.Track
import java.io.File

/**
 * Job 24: casting a local track publishes it on the phone's media server, which the Cast device
 * then fetches whole or by byte range; without a Cast session nothing is sent. (No Cast device or
 * Play services run here, so no session connects.)
 */
@RunWith(RobolectricTestRunner::class)
class CastHelperTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val http = OkHttpClient()

    private fun get(url: String, range: String? = null): Pair<Int, ByteArray> {
        val request = Request.Builder().url(url).apply { if (range != null) header("Range", range) }.build()
        return http.newCall(request).execute().use { Pair(it.code, it.body!!.bytes()) }
    }

    @Test
    fun aCastLocalTrackIsServedWholeAndByRange() {
        val file = File(app.cacheDir, "song one.mp3").apply { writeBytes(ByteArray(1000) { it.toByte() }) }
        val track = Track("1", "", "Artist", "Song", "", 0L, "", 0, "")
        track.path = file.absolutePath
        CastHelper.castSession = null
        CastHelper.castTrack(app, track)

        val url = CastMediaServer.instance.value.urlFor(app, "file://" + file.absolutePath)
        assertTrue(url, url.startsWith("http://") && url.endsWith("/song%20one.mp3"))
        val (code, body) = get(url)
        assertEquals(200, code)
        assertTrue(body.contentEquals(file.readBytes()))
        val (partial, part) = get(url, "bytes=990-")
        assertEquals(206, partial)
        assertTrue(part.contentEquals(file.readBytes().copyOfRange(990, 1000)))

        // Unpublished paths and missing files are not served.
        assertEquals(404, get(url.substringBeforeLast('/') + "/other.mp3").first)
        assertEquals("", CastMediaServer.instance.value.urlFor(app, File(app.cacheDir, "gone.mp3").absolutePath))
    }

    @Test
    fun aSuffixRangeGivesTheLastBytesAndARangePastTheEndIsRefused() {
        val file = File(app.cacheDir, "five.mp3").apply { writeBytes(ByteArray(5000) { it.toByte() }) }
        val url = CastMediaServer.instance.value.urlFor(app, file.absolutePath)
        val (code, body) = get(url, "bytes=-100")
        assertEquals(206, code)
        assertTrue(body.contentEquals(file.readBytes().copyOfRange(4900, 5000)))
        assertEquals(416, get(url, "bytes=6000-").first)
    }
}
