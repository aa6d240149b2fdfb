package app.playlist

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.core2.NowPlaying
import app.database.AppDatabase
import app.playlist2.Playlist
import com.at.components.options.Options
import com.at.tracklist.MainFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import track.resolve.Track
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScratchTest {
    @Test
    fun t() {
        val db = AppDatabase.open(null)
        val queueId = PlaylistDao.getQueueTrackId(null, PlaylistDao.TYPE_QUEUE)
        PlaylistDao.saveTracks(db, queueId, listOf("one", "two", "three").map { Track(id = it, title = it) })
        Options.queue = true
        Options.playlistPosition = 1
        NowPlaying.playlist = Playlist()
        val activity = startMainActivity()
        var panel: MainFragment? = null
        waitFor("the queue panel") { panel = activity.supportFragmentManager.findFragmentByTag("fragmentQueue") as MainFragment?; panel?.adapter?.itemCount == 3 }
        panel!!.playTrack(activity, panel!!.adapter.playlist.tracks[1], 1)
        waitFor("the panel on the queue") { panel!!.adapter.playlist === app.playlist2.Playlist.current }
        val list = panel!!.list!!
        layOut(list)
        println("SCRATCH decos=${list.itemDecorationCount} items=${panel!!.adapter.items.size} count=${panel!!.adapter.itemCount}")
        val helperField = androidx.recyclerview.widget.RecyclerView::class.java.getDeclaredField("mItemDecorations").apply { isAccessible = true }
        val helper = (helperField.get(list) as List<*>).firstOrNull { it is androidx.recyclerview.widget.ItemTouchHelper }
        println("SCRATCH helper=$helper decos=${helperField.get(list)}")
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val x = row.width / 2f; var y = row.top + row.height / 2f
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val sel = helper?.javaClass?.getDeclaredField("mSelected")?.apply { isAccessible = true }
        println("SCRATCH selected=${sel?.get(helper)} bg=${(row.background as? android.graphics.drawable.ColorDrawable)?.color?.let { Integer.toHexString(it) }}")
        for (s in 1..9) { y += row.height / 4f; layOut(list); list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0)); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            println("SCRATCH step $s lr=${list.isLayoutRequested} sel=${sel?.get(helper)} order=${panel!!.adapter.playlist.tracks.map { it.id }}") }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("SCRATCH order=" + NowPlaying.playlist.tracks.map { it.id })
    }
}
