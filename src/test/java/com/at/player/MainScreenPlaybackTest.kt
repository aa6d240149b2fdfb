package com.at.player

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.os.Binder
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.core2.NowPlaying
import app.player.helpers.ServiceHelper
import app.playlist.PlaylistDao
import app.playlist.layOut
import app.playlist.settle
import app.playlist.waitFor
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.tracklist.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import track.resolve.Track

/** From the main screen: a stored playlist of three files played through the service that the app binds. */
@RunWith(RobolectricTestRunner::class)
class MainScreenPlaybackTest {
    @get:Rule
    val t = PlaybackTestSupport(600)
    private lateinit var screen: ActivityController<MainActivity>
    private val player get() = PlayerService.playerController!!

    /**
     * Starts the main screen as Android does; the service that it binds is created as Android
     * creates a bound service, and gets the foreground start that the binding asks for.
     */
    private fun startApp(covered: Boolean = false): MainActivity {
        t.controller = Robolectric.buildService(PlayerService::class.java).create()
        shadowOf(t.app).setComponentNameAndServiceForBindService(ComponentName(t.app, PlayerService::class.java), Binder())
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        // A screen opened at once (a push's paywall, Settings) covers the main screen before the player is made.
        if (covered) screen.pause().stop()
        val started = generateSequence { shadowOf(t.app).nextStartedService }.first { it.action == "com.atpc.foreground" }
        t.controller.withIntent(started).startCommand(0, 1)
        ShadowLooper.idleMainLooper()
        return screen.get()
    }

    /** Stores a playlist of [tracks] and opens its page as the playlists tab does. */
    private fun openPlaylist(activity: MainActivity, tracks: List<Track>): MainFragment {
        val db = PlaylistDao.open(activity)
        val id = PlaylistDao.insertPlaylist(db, "Road trip " + tracks.size, "", PlaylistDao.TYPE_USER)
        PlaylistDao.saveTracks(db, id, tracks)
        val page = MainFragment.forPlaylist(id)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitFor("the playlist's rows") { page.adapter.itemCount == tracks.size }
        return page
    }

    /** The laid-out row [position] of [list]. */
    private fun row(list: RecyclerView, position: Int): View {
        layOut(list)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun playing(title: String) = PlayerService.playerController?.isPlaying() == true && player.track?.title == title

    /** Opens the stored playlist of the three files and taps row [position]. */
    private fun playRow(activity: MainActivity, position: Int): MainFragment {
        val page = openPlaylist(activity, t.tracks.toList())
        row(page.list!!, position).performClick()
        waitFor("row $position playing") { playing(t.tracks[position].title) }
        return page
    }

    private fun tap(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theMainScreenBindsTheServiceAndStartsItInTheForeground() {
        startApp()
        assertTrue(shadowOf(t.app).boundServiceConnections.contains(ServiceHelper.serviceConnection))
        assertTrue(t.controller.get().foreground)
    }

    @Test
    fun leavingTheAppWithBackWhilePlayingAsksWhetherToPause() {
        val activity = startApp()
        playRow(activity, 0)
        waitFor("playing") { player.isPlaying() }
        repeat(4) { if (!shadowOf(activity).isTaskMovedToBack) { activity.onBackPressedDispatcher.onBackPressed(); ShadowLooper.idleMainLooper() } }
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(ask.isShowing)
        assertEquals(activity.getString(R.string.pause_music_question), ask.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun afterTheScreenAndServiceAreRecreatedTheSavedQueueComesBackAndPlaysOn() {
        val activity = startApp()
        playRow(activity, 1)
        // Paused at 0:05, the song goes on from there.
        waitFor("ready") { PlayerService.instance!!.isReady() }
        PlayerService.instance!!.seekTo(5000L)
        waitFor("at 0:05") { PlayerService.instance!!.currentPosition() >= 5000L }
        tap(activity, R.id.playPauseImage)
        waitFor("paused") { !player.isPlaying() }
        screen.pause().stop().destroy()
        t.stop()
        // A new process: the queue in memory went with it (t.stop), the stored one and the settings remain.
        BaseApplication.autoPlayDone = false
        val again = startApp()
        waitFor("the saved track playing") { playing("Second song") }
        assertEquals(t.tracks.map { it.title }, NowPlaying.playlist.tracks.map { it.title })
        assertEquals(1, Options.playlistPosition)
        assertTrue(player.player!!.currentPosition >= 5000L)
        // The player's Playlist button shows the queue that came back.
        tap(again, R.id.playerPlaylist)
        waitFor("the queue's list") { (MainActivity.getSelectedPage()?.state() as? MainFragment)?.adapter?.playlist?.tracks?.size == 3 }

        // The session's Close (the media notification's) keeps the place too, before the process ends.
        PlayerService.instance!!.seekTo(10000L)
        waitFor("at 0:10") { PlayerService.instance!!.currentPosition() >= 10000L }
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int): Unit = throw SecurityException("exit")
        })
        try { app.player.helpers.MediaSessionCallback().onCustomAction("CUSTOM_ACTION_EXIT", null) } catch (e: SecurityException) {
        } finally { System.setSecurityManager(null) }
        assertTrue(Options.positionMs >= 10000L)
        // So does the restart that a floating-player option in Settings makes.
        PlayerService.instance!!.seekTo(15000L)
        waitFor("at 0:15") { PlayerService.instance!!.currentPosition() >= 15000L }
        // The place stored before (at the song's start, say) is older.
        Options.positionMs = 0L
        val settings = Robolectric.buildActivity(com.at.SettingsActivity::class.java).setup().get()
        org.junit.Assert.assertThrows(IllegalStateException::class.java) { settings.findViewById<View>(R.id.wifiImagesCheckBox).performClick() }
        assertTrue(Options.positionMs >= 15000L)
    }

    @Test
    fun aScreenMadeAgainLeavesTheQueueWhereItIsAndShowsThePlayingSong() {
        val first = startApp()
        playRow(first, 0)
        // Paused, the track does not end and move the queue on.
        tap(first, R.id.playPauseImage)
        waitFor("paused") { !player.isPlaying() }
        // A theme pick or a system change makes the screen again; the start-up's auto-play is not run again.
        repeat(5) {
            screen.recreate()
            repeat(5) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
            assertEquals(0, Options.playlistPosition)
        }
        // Made again while a song plays, it shows the song, and its button pauses.
        tap(screen.get(), R.id.playPauseImage)
        waitFor("playing") { player.isPlaying() }
        screen.recreate()
        ShadowLooper.idleMainLooper()
        val activity = screen.get()
        assertEquals(NowPlaying.currentTrack().title, activity.findViewById<android.widget.TextView>(R.id.miniTitle).text.toString())
        assertEquals(R.drawable.pause_white_24, shadowOf(activity.findViewById<android.widget.ImageView>(R.id.playPauseImage).drawable).createdFromResId)
        // Made again with its player open, which the sheet brings back without a slide, Stop leaves that player drawn.
        activity.miniPlayer!!.performClick()
        waitFor("the open player") { activity.isSheetExpanded() }
        screen.recreate()
        val open = screen.get()
        waitFor("the player brought back open counted as open") { open.isSheetExpanded() && open.slideOffset == 1f }
        tap(open, R.id.playerStop)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(1f, open.fullPlayer!!.alpha)
    }

    /** Runs [block] with the first file served at "/a.wav", an online episode's address. */
    private fun serving(block: (okhttp3.mockwebserver.MockWebServer) -> Unit) {
        val song = t.files[0].readBytes()
        okhttp3.mockwebserver.MockWebServer().use { server ->
            server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
                override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = okhttp3.mockwebserver.MockResponse().setBody(okio.Buffer().write(song))
            }
            block(server)
        }
    }

    /** Runs [block] with no network; it is back after. */
    private fun offline(block: () -> Unit) {
        val manager = t.app.getSystemService(android.net.ConnectivityManager::class.java)
        val network = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        block()
        shadowOf(manager).setActiveNetworkInfo(network)
    }

    @Test
    fun theStartsAutoPlayLeavesAScreenOpenedOverTheMainOne() {
        app.data.PlaylistStore.save(app.playlist2.Playlist(), t.tracks.toList())
        Options.playlistPosition = 1
        Options.positionMs = 5000L
        NowPlaying.playlist = app.playlist2.Playlist()
        BaseApplication.autoPlayDone = false
        startApp(covered = true)
        waitFor("the saved song playing") { playing("Second song") }
        assertFalse(generateSequence { shadowOf(t.app).nextStartedActivity }.any { it.component?.className == MainActivity::class.java.name })
    }

    /** Starts the app offline with an episode (then [more]), served to [block] once the network is back, left in the queue by the last run. */
    private fun afterAnOfflineStart(vararg more: Track, block: (MainActivity) -> Unit) = serving { server ->
        // The start is offline, so the start's auto-play waits.
        app.data.PlaylistStore.save(app.playlist2.Playlist(), arrayListOf(Track(id = "POD_" + server.url("/a.wav"), title = "Online"), *more))
        NowPlaying.playlist = app.playlist2.Playlist()
        BaseApplication.autoPlayDone = false
        lateinit var activity: MainActivity
        offline {
            activity = startApp()
            waitFor("the queue brought back") { NowPlaying.playlist.tracks.size == 1 + more.size }
        }
        block(activity)
    }

    @Test
    fun aSongRefusedOfflineLeavesThePlayingOneToPauseAndPlayOnlinePlaysTheRefusedOne() = serving { server ->
        val activity = startApp()
        val page = openPlaylist(activity, listOf(t.tracks[0], Track(id = "POD_" + server.url("/a.wav"), title = "Episode")))
        row(page.list!!, 0).performClick()
        waitFor("the device's song") { playing(t.tracks[0].title) }
        offline {
            // Next is refused offline: the device's song plays on under the episode's title, and the screen's Pause pauses it.
            t.command("com.atpc.widgets.next")
            tap(activity, R.id.playPauseImage)
            waitFor("paused") { !player.isPlaying() }
        }
        // Online, Play plays the episode that the screen and the notification show.
        t.command("com.atpc.widgets.play")
        waitFor("the episode") { playing("Episode") }
    }

    @Test
    fun anEpisodeWhoseAddressMovesFromHttpToHttpsIsFetchedFromItsNewAddress() = java.net.ServerSocket(0).use { secure ->
        // Many feeds still name http:// files that their hosts now serve over https.
        val reached = java.util.concurrent.atomic.AtomicBoolean()
        Thread { runCatching { secure.accept().use { reached.set(true) } } }.start()
        val errors = java.util.concurrent.CopyOnWriteArrayList<Throwable?>()
        okhttp3.mockwebserver.MockWebServer().use { server ->
            server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
                override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) =
                    okhttp3.mockwebserver.MockResponse().setResponseCode(302).setHeader("Location", "https://127.0.0.1:${secure.localPort}/a.wav")
            }
            val activity = startApp()
            row(openPlaylist(activity, listOf(Track(id = "POD_" + server.url("/a.wav"), title = "Episode"))).list!!, 0).performClick()
            waitFor("the player") { player.player != null }
            player.player!!.addListener(object : androidx.media3.common.Player.Listener {
                override fun onPlayerError(error: androidx.media3.common.PlaybackException) { errors += error.cause }
            })
            // It goes on to the new address (a test before may have taken https addresses over, so it may fail there
            // after its retries, which the clock moved on lets come).
            waitFor("the episode's new address") { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); reached.get() || errors.isNotEmpty() }
            assertTrue(errors.none { it is androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException && it.responseCode == 302 })
        }
    }

    @Test
    fun aStationOfAKindThePlayerCannotReadIsSkippedAsABrokenStreamIs() = serving { server ->
        // HLS (and DASH) need player parts that the app does not have.
        val activity = startApp()
        row(openPlaylist(activity, listOf(Track(id = "POD_" + server.url("/live.m3u8"), title = "Station"), t.tracks[0])).list!!, 0).performClick()
        waitFor("the next song") { playing(t.tracks[0].title) }
        // Alone in its list, it leaves nothing playing, rather than the song before under its name.
        row(openPlaylist(activity, listOf(Track(id = "POD_" + server.url("/live.m3u8"), title = "Station"))).list!!, 0).performClick()
        settle(500)
        assertFalse(player.isPlaying())
    }

    @Test
    fun theNotificationsPlayAfterAnOfflineStartPlaysTheQueuesSong() = afterAnOfflineStart {
        t.command("com.atpc.widgets.play")
        waitFor("playing") { player.isPlaying() }
    }

    @Test
    fun aSongStartedWithThePlayButtonAfterAnOfflineStartIsNotStartedAgainWhenTheScreenIsMadeAgain() {
        // The song goes on from the place kept by the last run, as the notification's Play goes on.
        Options.positionMs = 5000L
        afterAnOfflineStart { activity ->
            tap(activity, R.id.playPauseImage)
            waitFor("playing") { player.isPlaying() }
            assertTrue(player.player!!.currentPosition >= 5000L)
            val item = player.player!!.currentMediaItem
            screen.recreate()
            settle(500)
            assertTrue(item === player.player!!.currentMediaItem)
        }
    }

    @Test
    fun aSongReachedWithNextAfterAnOfflineStartIsNotStartedAgainWhenTheScreenIsMadeAgain() {
        // A saved place in the song keeps the start from picking a random first song.
        Options.positionMs = 5000L
        afterAnOfflineStart(t.tracks[0]) {
            t.command("com.atpc.widgets.next")
            waitFor("the device's song") { playing(t.tracks[0].title) }
            val item = player.player!!.currentMediaItem
            screen.recreate()
            settle(500)
            assertTrue(item === player.player!!.currentMediaItem)
        }
    }

    @Test
    fun aQueueStoredNowhereIsStoredOnceThePlayButtonPlaysIt() {
        // As the start puts the country's list in place when none is stored (CurrentPlaylistUpdater).
        t.queue(2)
        BaseApplication.playlistChanged = true
        val activity = startApp()
        tap(activity, R.id.playPauseImage)
        waitFor("playing") { player.isPlaying() }
        // The next start brings it back, as a list started from a row.
        assertEquals(t.tracks.take(2).map { it.id }, PlaylistDao.loadTracks(PlaylistDao.open(activity), PlaylistDao.getQueueTrackId(activity, PlaylistDao.TYPE_QUEUE)).map { it.id })
    }

    @Test
    fun thePlayButtonPausesAndResumesTheTrackWhereItStopped() {
        val activity = startApp()
        playRow(activity, 0)
        // A tapped row holds the audio focus, and the button offers a pause.
        assertTrue(shadowOf(t.app.getSystemService(android.media.AudioManager::class.java)).lastAudioFocusRequest != null)
        val button = activity.findViewById<android.widget.ImageView>(R.id.playPauseImage)
        assertEquals(R.drawable.pause_white_24, shadowOf(button.drawable).createdFromResId)
        assertEquals(activity.getString(R.string.pause), button.contentDescription)
        tap(activity, R.id.playPauseImage)
        waitFor("paused") { !player.isPlaying() }
        assertEquals(R.drawable.play_white_24, shadowOf(button.drawable).createdFromResId)
        assertEquals(activity.getString(R.string.play), button.contentDescription)
        tap(activity, R.id.playPauseImage)
        waitFor("playing again") { player.isPlaying() }
        assertEquals("First song", player.track!!.title)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w640dp-h360dp-land")
    fun sidewaysTheOpenPlayerKeepsItsButtonsAndItsQueueOnTheScreen() {
        val activity = startApp()
        playRow(activity, 0)
        activity.miniPlayer!!.performClick()
        waitFor("the open player") { activity.isSheetExpanded() }
        tap(activity, R.id.playerQueue)
        assertTrue(activity.findViewById<View>(R.id.equalizerButton).getGlobalVisibleRect(android.graphics.Rect()))
        assertTrue(activity.findViewById<View>(R.id.queueLayout).height > 0)
    }

    @Test
    fun theArtworkPagerShowsTheQueueThatWasStartedLast() {
        val activity = startApp()
        playRow(activity, 2)
        assertEquals(3, activity.playlistPager!!.adapter!!.itemCount)
        assertEquals(2, activity.playlistPager!!.currentItem)
        val two = openPlaylist(activity, t.tracks.take(2))
        row(two.list!!, 0).performClick()
        waitFor("the two-track queue") { activity.playlistPager!!.adapter!!.itemCount == 2 }
    }

    @Test
    fun theOpenPlayersArtworkSwipedBackPlaysThePreviousTrack() {
        val activity = startApp()
        playRow(activity, 1)
        // Paused, the short song does not move on by itself.
        tap(activity, R.id.playPauseImage)
        waitFor("paused") { !player.isPlaying() }
        activity.miniPlayer!!.performClick()
        waitFor("the open player") { activity.sheetBehavior!!.state == com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED }
        swipeArtwork(activity, 0.1f, 0.9f)
        // The page settles on the previous track's artwork, which plays.
        waitFor("the first track") { playing("First song") }
        // In full screen the artwork stays the playing track's: its page changes play nothing there.
        tap(activity, R.id.playPauseImage)
        waitFor("paused") { !player.isPlaying() }
        tap(activity, R.id.playerFullscreen)
        // A small drag of the sheet there, which springs back open, leaves it so.
        app.core2.SheetCallback(activity).onSlide(activity.playlistPager!!, 0.95f)
        swipeArtwork(activity, 0.9f, 0.1f)
        assertEquals(0, activity.playlistPager!!.currentItem)
        assertEquals("First song", player.track?.title)
    }

    /** A finger drags the open player's artwork across, from [from] to [to] of its width, and the page settles. */
    private fun swipeArtwork(activity: MainActivity, from: Float, to: Float) {
        val pager = activity.playlistPager!!
        val y = pager.height / 2f
        val w = pager.width.toFloat()
        val down = android.os.SystemClock.uptimeMillis()
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, w * from, y, 0))
        for (step in 1..16) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, w * (from + (to - from) * step / 16), y, 0))
        }
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, w * to, y, 0))
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
    }

    @Test
    fun theCarsSavedItemListsTheStoredPlaylistPlayedLast() {
        val activity = startApp()
        playRow(activity, 1)
        val saved = androidx.media.ResultCollector<List<android.support.v4.media.MediaBrowserCompat.MediaItem>>()
        t.controller.get().onLoadChildren("saved", saved)
        waitFor("the car's saved list") { saved.sent }
        assertEquals(t.tracks.map { it.title }, saved.result!!.map { it.description.title.toString() })
    }

    @Test
    fun theQueuePanelOpenedWhileATrackPlaysMarksItsRow() {
        Options.queue = false
        val activity = startApp()
        playRow(activity, 1)
        tap(activity, R.id.playerQueue)
        waitFor("the queue's rows") { activity.reactionFragmentRef?.get()?.adapter?.items?.size == 3 }
        assertEquals("Second song", activity.reactionFragmentRef!!.get()!!.adapter.currentItem?.title)
        assertEquals(View.VISIBLE, activity.queueLayout!!.visibility)
        tap(activity, R.id.playerQueue)
        assertEquals(View.GONE, activity.queueLayout!!.visibility)
        // The drawer's Queue, with the player closed to the mini player, opens the player on the panel.
        activity.collapseSheet()
        app.playlist.tapDrawerItem(activity, R.id.nav_queue)
        assertEquals(View.VISIBLE, activity.queueLayout!!.visibility)
        assertTrue(activity.isSheetExpanded())
        assertEquals("Second song", NowPlaying.currentTrack().title)
    }

    @Test
    fun theQueuePanelListsTheQueueAndATapPlaysItsRow() {
        Options.queue = true
        val activity = startApp()
        playRow(activity, 0)
        val panel = activity.reactionFragmentRef!!.get()!!
        waitFor("the queue's rows") { panel.adapter.items.size == 3 }
        row(panel.list!!, 2).performClick()
        waitFor("the third row playing") { playing("Third song") }
        // The bold row follows the track that plays, also when Next moves on (repeat all: to the first).
        Options.repeat = 1
        tap(activity, R.id.playerNext)
        waitFor("the first track again") { playing("First song") }
        Options.repeat = 0
        assertEquals("First song", panel.adapter.currentItem?.title)
        // Queued again after itself, only the copy that plays is bold.
        tap(activity, R.id.playPauseImage)
        waitFor("paused") { !player.isPlaying() }
        tap(activity, R.id.playerMore)
        pick(activity, R.string.one_next)
        fun bold() = (0 until 4).filter { row(panel.list!!, it).findViewById<android.widget.TextView>(android.R.id.text1).typeface?.style == android.graphics.Typeface.BOLD }
        waitFor("four rows") { panel.adapter.itemCount == 4 }
        assertEquals(listOf(0), bold())
        tap(activity, R.id.playerNext)
        waitFor("the copy playing") { Options.playlistPosition == 1 && player.isPlaying() }
        assertEquals(listOf(1), bold())
        // Shuffled, the panel keeps showing the queue when picture-in-picture shows the playing list again.
        tap(activity, R.id.playerNext)
        // A later track than the first (the copy may have ended by itself first, as the player runs fast here).
        waitFor("a later track") { Options.playlistPosition >= 2 && player.isPlaying() }
        Options.shuffle = false
        tap(activity, R.id.playerShuffle)
        // It starts with the playing track, so not in the stored list's order.
        waitFor("the shuffled queue") { NowPlaying.playlist.tracks[0].title != "First song" }
        screen.get().onPictureInPictureModeChanged(true, activity.resources.configuration)
        settle(500)
        assertEquals(NowPlaying.playlist.tracks.map { it.title }, panel.adapter.items.map { (it as Track).title })
    }

    @Test
    fun backFromPictureInPictureTheSheetShowsThePlayerThatFitsIt() {
        val activity = startApp()
        playRow(activity, 0)
        activity.miniPlayer!!.performClick()
        waitFor("the open player") { activity.isSheetExpanded() }
        activity.onPictureInPictureModeChanged(true, activity.resources.configuration)
        ShadowLooper.idleMainLooper()
        activity.onPictureInPictureModeChanged(false, activity.resources.configuration)
        repeat(25) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        assertEquals(activity.isSheetExpanded(), activity.fullPlayer!!.visibility == View.VISIBLE)
        assertEquals(View.VISIBLE, activity.miniPlayer!!.visibility)
    }

    @Test
    fun aTappedRowPlaysFromItsListThroughTheService() {
        val activity = startApp()
        val page = playRow(activity, 1)
        assertEquals(t.tracks.map { it.title }, NowPlaying.playlist.tracks.map { it.title })
        assertEquals(1, Options.playlistPosition)
        // The mini player and the notification name it.
        val notifications = shadowOf(t.app.getSystemService(NotificationManager::class.java))
        waitFor("the notification's title") {
            notifications.allNotifications.any { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == "Second song" }
        }
        assertEquals("Second song", activity.findViewById<android.widget.TextView>(R.id.miniTitle).text.toString())
        // The system's dark theme turned on (at sunset, by the battery saver): the screen and its open list stay.
        screen.configurationChange(android.content.res.Configuration(activity.resources.configuration).apply {
            uiMode = android.content.res.Configuration.UI_MODE_TYPE_NORMAL or android.content.res.Configuration.UI_MODE_NIGHT_YES })
        assertTrue(screen.get() === activity && page.isAdded)
    }

    @Test
    fun aSongListedTwiceTappedAtItsSecondRowPlaysFromThatRow() {
        val activity = startApp()
        // Ids as a file or an episode has: long enough for the catalogue-id branch of the row tap.
        val tracks = t.tracks.map { Track(id = it.path, title = it.title).apply { path = it.path } }
        val page = openPlaylist(activity, listOf(tracks[0], tracks[1], tracks[0]))
        row(page.list!!, 2).performClick()
        waitFor("the second copy playing") { playing(tracks[0].title) }
        assertEquals(2, Options.playlistPosition)
    }

    @Test
    fun theHeartOnASongsSecondCopyTakesOutWhatItsFirstCopyPutIn() {
        val activity = startApp()
        val page = openPlaylist(activity, listOf(t.tracks[0], t.tracks[1], t.tracks[0]))
        row(page.list!!, 0).performClick()
        waitFor("the first copy playing") { playing(t.tracks[0].title) }
        fun favourites() = PlaylistDao.loadTracks(PlaylistDao.open(activity), PlaylistDao.FAVORITES_ID).map { it.id }
        tap(activity, R.id.playerFavorite)
        waitFor("the song in Favorites") { favourites() == listOf(t.tracks[0].id) }
        tap(activity, R.id.playerNext)
        tap(activity, R.id.playerNext)
        waitFor("the second copy playing") { Options.playlistPosition == 2 && playing(t.tracks[0].title) }
        tap(activity, R.id.playerFavorite)
        waitFor("the song out of Favorites") { favourites().isEmpty() }
    }

    @Test
    fun theSheetButtonsMoveThroughTheQueueAndOpenWhatTheyName() {
        val activity = startApp()
        playRow(activity, 0)
        // Under repeat one, too, the next button moves on.
        Options.repeat = 2
        tap(activity, R.id.playerNext)
        waitFor("the next track") { playing("Second song") }
        Options.repeat = 0
        assertEquals(1, activity.playlistPager!!.currentItem)
        Options.shuffle = false
        tap(activity, R.id.playerShuffle)
        assertTrue(Options.shuffle && activity.findViewById<View>(R.id.playerShuffle).isActivated)
        // The pager holds the shuffled queue, whose first track is the playing one.
        waitFor("the shuffled queue in the pager") { (activity.playlistPager!!.adapter as app.core2.TrackListAdapter).getTrack(0)?.title == "Second song" }
        tap(activity, R.id.playerMore)
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter.count > 0)
        ShadowDialog.getLatestDialog().dismiss()
        // Stopped from the open player in full screen.
        activity.miniPlayer!!.performClick()
        waitFor("the open player") { activity.isSheetExpanded() }
        tap(activity, R.id.playerFullscreen)
        tap(activity, R.id.playerStop)
        val stop = ShadowDialog.getLatestDialog() as AlertDialog
        app.playlist.assertReadable(stop.getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(activity.getString(R.string.stop_player_question), stop.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertEquals("OK", stop.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        // Its OK takes the player away.
        stop.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.playerContainer).visibility)
        // Full screen ends with it, and Back, with no player shown, leaves the app.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        // The notification's Play brings the song and its player back.
        t.command("com.atpc.widgets.play")
        waitFor("the player shown again") { activity.findViewById<View>(R.id.playerContainer).visibility == View.VISIBLE }
    }

    /** Taps the entry titled [entry] in the menu of [page]'s row [position]. */
    private fun menu(activity: MainActivity, page: MainFragment, position: Int, entry: Int) {
        row(page.list!!, position).findViewById<View>(R.id.rowMenu).performClick()
        pick(activity, entry)
    }

    /** Taps the entry titled [entry] in the menu shown. */
    private fun pick(activity: MainActivity, entry: Int) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val i = (0 until list.adapter.count).first { (list.adapter.getItem(it) as Pair<*, *>).first == activity.getString(entry) }
        list.performItemClick(list.adapter.getView(i, null, list), i, list.adapter.getItemId(i))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun playNextAndRemoveFromARowsMenuChangeTheQueueThatThePagerShows() {
        val activity = startApp()
        val page = playRow(activity, 1)
        // Paused, the track does not end and move the queue on while the menus are used.
        tap(activity, R.id.playPauseImage)
        waitFor("paused") { !player.isPlaying() }
        // A row's note, written from its menu, is kept with the song: read again, its entry is named by that row's note, not the playing track's.
        menu(activity, page, 2, R.string.list_correct_song)
        val noteDialog = ShadowDialog.getLatestDialog() as AlertDialog
        noteDialog.findViewById<android.widget.EditText>(R.id.dialog_input)!!.setText("Live take")
        noteDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the stored note") { PlaylistDao.loadTracks(PlaylistDao.open(activity), page.adapter.playlist.id)[2].note == "Live take" }
        page.reload()
        waitFor("the page read again") { page.adapter.playlist.tracks.getOrNull(2)?.note == "Live take" }
        // A list that plays the song afresh gives it its stored note.
        val fresh = Track(id = page.adapter.playlist.tracks[2].id, title = "Third song")
        app.data.PlaylistStore.save(NowPlaying.playlist, listOf(fresh))
        assertEquals("Live take", fresh.note)
        row(page.list!!, 2).findViewById<View>(R.id.rowMenu).performClick()
        val entries = (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter.let { a -> (0 until a.count).map { (a.getItem(it) as Pair<*, *>).first } }
        assertTrue(activity.getString(R.string.edit_track_note) in entries)
        ShadowDialog.getLatestDialog().dismiss()
        // A row without the song's stored note (as a list read afresh has), left empty, keeps the stored one.
        page.adapter.playlist.tracks[2].note = ""
        menu(activity, page, 2, R.string.list_correct_song)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(500)
        assertEquals("Live take", PlaylistDao.loadTracks(PlaylistDao.open(activity), page.adapter.playlist.id)[2].note)
        page.adapter.playlist.tracks[2].note = "Live take"
        // An emptied note clears the stored one.
        menu(activity, page, 2, R.string.edit_track_note)
        (ShadowDialog.getLatestDialog() as AlertDialog).run { findViewById<android.widget.EditText>(R.id.dialog_input)!!.setText(""); getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
        waitFor("the note cleared") { PlaylistDao.loadTracks(PlaylistDao.open(activity), page.adapter.playlist.id)[2].note.isEmpty() }
        menu(activity, page, 2, R.string.one_next)
        assertEquals("Third song", NowPlaying.playlist.tracks[2].title)
        assertEquals(4, activity.playlistPager!!.adapter!!.itemCount)
        // The stored playlist's page keeps its own three tracks.
        assertEquals(3, page.adapter.playlist.tracks.size)
        // A track before the playing one goes: the playing one keeps its place in the queue.
        menu(activity, page, 0, R.string.remove_from_queue)
        assertEquals(listOf("Second song", "Third song", "Third song"), NowPlaying.playlist.tracks.map { it.title })
        assertEquals("Second song", NowPlaying.currentTrack().title)
        assertEquals(0, activity.playlistPager!!.currentItem)
        // and it is not started again.
        assertFalse(player.isPlaying())
        // So does the stored queue, which the next start brings back.
        val stored = PlaylistDao.loadTracks(PlaylistDao.open(activity), PlaylistDao.getQueueTrackId(activity, PlaylistDao.TYPE_QUEUE))
        assertEquals(NowPlaying.playlist.tracks.map { it.title }, stored.map { it.title })
        // The playing track goes: the one that takes its place plays.
        menu(activity, page, 1, R.string.remove_from_queue)
        waitFor("the next track playing") { playing("Third song") }
        // A row's menu on the queue's page (the player's Playlist button) removes that row's copy, not the paused one before it.
        tap(activity, R.id.playPauseImage)
        waitFor("paused") { !player.isPlaying() }
        tap(activity, R.id.playerPlaylist)
        fun queuePage() = (MainActivity.getSelectedPage()?.state() as? MainFragment)?.takeIf { it.adapter.playlist === NowPlaying.playlist && it.list != null }
        waitFor("the queue's page") { queuePage() != null }
        menu(activity, queuePage()!!, 1, R.string.remove_from_queue)
        settle(500)
        assertFalse(player.isPlaying())
        assertEquals(1, NowPlaying.playlist.tracks.size)
        menu(activity, queuePage()!!, 0, R.string.one_next)
        tap(activity, R.id.playPauseImage)
        // Queued twice, the copy that plays is the one that the player's own menu removes: the last, it stops there.
        tap(activity, R.id.playerNext)
        waitFor("its second copy playing") { Options.playlistPosition == 1 && player.isPlaying() }
        tap(activity, R.id.playerMore)
        pick(activity, R.string.remove_from_queue)
        waitFor("stopped") { !player.isPlaying() }
        assertEquals(listOf("Third song"), NowPlaying.playlist.tracks.map { it.title })
        // The song moved on while that menu was open: it removes the song that it was opened for.
        menu(activity, page, 0, R.string.one_next)
        tap(activity, R.id.playerMore)
        tap(activity, R.id.playerNext)
        waitFor("the next song playing") { playing("First song") }
        pick(activity, R.string.remove_from_queue)
        assertEquals(listOf("First song"), NowPlaying.playlist.tracks.map { it.title })
        assertTrue(playing("First song"))
    }

    @Test
    fun playAfterTheLastSongIsRemovedPlaysTheCopyThatTheQueueEndsOn() {
        val activity = startApp()
        playRow(activity, 1)
        tap(activity, R.id.playPauseImage)
        waitFor("paused") { !player.isPlaying() }
        tap(activity, R.id.playerMore)
        pick(activity, R.string.one_next)
        tap(activity, R.id.playerNext)
        waitFor("the copy") { Options.playlistPosition == 2 && player.isPlaying() }
        tap(activity, R.id.playerNext)
        waitFor("the third") { playing("Third song") }
        tap(activity, R.id.playerMore)
        pick(activity, R.string.remove_from_queue)
        waitFor("stopped") { !player.isPlaying() }
        tap(activity, R.id.playPauseImage)
        waitFor("playing") { playing("Second song") }
        assertEquals(2, Options.playlistPosition)
    }

    @Test
    fun thePlayingTrackRemovedAtTheQueuesEndStopsAndTheQueueEndsOnTheOneBefore() {
        val activity = startApp()
        val page = playRow(activity, 2)
        activity.seekBar!!.progress = 5
        shadowOf(activity.seekBar!!).onSeekBarChangeListener.onStopTrackingTouch(activity.seekBar!!)
        menu(activity, page, 2, R.string.remove_from_queue)
        waitFor("stopped") { !player.isPlaying() }
        assertEquals("Second song", NowPlaying.currentTrack().title)
        // The place that the next start plays it from is its start too.
        assertEquals(0L, Options.positionMs)
        // Play from the notification plays it from its start, not from where the removed one was sought to.
        t.command("com.atpc.widgets.play")
        waitFor("the one before playing") { playing("Second song") }
        assertTrue(player.player!!.currentPosition < 1000)
        // Removed while paused, the notification and the mini player name the one before, not the removed one.
        tap(activity, R.id.playPauseImage)
        waitFor("paused") { !player.isPlaying() }
        menu(activity, page, 1, R.string.remove_from_queue)
        val notifications = shadowOf(t.app.getSystemService(NotificationManager::class.java))
        waitFor("the notification's title") { notifications.getNotification(11)?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString() == "First song" }
        assertEquals("First song", activity.findViewById<android.widget.TextView>(R.id.miniTitle).text.toString())
        // The last one removed too, the mini player names nothing.
        menu(activity, page, 0, R.string.remove_from_queue)
        waitFor("nothing named") { activity.findViewById<android.widget.TextView>(R.id.miniTitle).text.toString() == activity.getString(R.string.nothing_playing) }
    }

    @Test
    fun aRowsMenuLyricsShowThatTracksLyricsAlsoWhileLyricsAreShown() {
        val activity = startApp()
        val page = openPlaylist(activity, t.tracks.toList())
        Options.lyrics = true
        val (words, others) = listOf("Words", "Other words").map { line -> List(100) { line }.joinToString("\n") }
        page.adapter.playlist.tracks[2].lyrics = words
        menu(activity, page, 2, R.string.lyrics)
        val panel = activity.findViewById<android.widget.ScrollView>(R.id.lyricsLayout)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(words, activity.findViewById<android.widget.TextView>(R.id.lyricsText).text.toString())
        // Read down, the panel shows a track that starts with its own lyrics there, from their start.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        panel.layout(0, 0, 1080, 400)
        panel.scrollTo(0, 1000)
        assertTrue(panel.scrollY > 0)
        page.adapter.playlist.tracks[1].lyrics = others
        row(page.list!!, 1).performClick()
        waitFor("row 1's lyrics") { activity.findViewById<android.widget.TextView>(R.id.lyricsText).text.toString() == others }
        assertEquals(0, panel.scrollY)
        // So does another row's Lyrics.
        panel.scrollTo(0, 1000)
        menu(activity, page, 2, R.string.lyrics)
        assertEquals(words to 0, activity.findViewById<android.widget.TextView>(R.id.lyricsText).text.toString() to panel.scrollY)
    }

    @Test
    fun afterALyricsSearchTheNextSongsLyricsShowInThePlayer() {
        t.tracks[1].lyrics = "Let the sky fall"
        val activity = startApp()
        playRow(activity, 0)
        // A song without lyrics: the button turns lyrics on and looks them up on the web.
        tap(activity, R.id.playerLyrics)
        assertTrue(Options.lyrics)
        // The next song has lyrics: they show in the player.
        tap(activity, R.id.playerNext)
        waitFor("the next song's lyrics") { activity.findViewById<android.widget.TextView>(R.id.lyricsText).text.toString() == "Let the sky fall" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lyricsLayout).visibility)
        // With lyrics on, the button on a song without them (its panel hidden) looks them up and leaves lyrics on.
        tap(activity, R.id.playerNext)
        waitFor("the third song") { NowPlaying.currentTrack() == t.tracks[2] }
        tap(activity, R.id.playerLyrics)
        assertTrue(Options.lyrics)
    }

    @Test
    fun withThePocketScreenOnAPlayingTrackKeepsTheMainScreenOverTheLockScreen() {
        Options.pocketScreen = true
        val activity = startApp()
        playRow(activity, 0)
        t.app.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF))
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(activity).showWhenLocked)
        // Turned off while the song plays, the next screen-off clears it.
        Options.pocketScreen = false
        t.app.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF))
        ShadowLooper.idleMainLooper()
        assertFalse(shadowOf(activity).showWhenLocked)
        Options.pocketScreen = true
        // Held by a moment's loss of audio focus (a navigation prompt), after which it plays on, it still does.
        PlayerService.instance!!.focusListener.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        waitFor("held") { !player.isPlaying() }
        t.app.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF))
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(activity).showWhenLocked)
        PlayerService.instance!!.focusListener.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN)
        waitFor("playing again") { player.isPlaying() }
        // Paused other than by its button (here a headset unplugged), it no longer does.
        t.app.sendBroadcast(android.content.Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        waitFor("paused") { !player.isPlaying() }
        assertFalse(shadowOf(activity).showWhenLocked)
        Options.pocketScreen = false
    }

    @Test
    @org.robolectric.annotation.Config(shadows = [app.cutter.RingtoneCutterTest.StaticAudioTrack::class])
    fun theCuttersPreviewPausesTheSongPlaying() {
        val activity = startApp()
        playRow(activity, 0)
        activity.openMediaEditor(t.tracks[1])
        val cutter = Robolectric.buildActivity(com.at.components.cutter.MediaEditActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitFor("the waveform") { cutter.findViewById<android.widget.TextView>(R.id.cutter_info).text.startsWith("WAV") }
        cutter.findViewById<View>(R.id.cutter_play).performClick()
        waitFor("the song paused") { !player.isPlaying() }
    }

    @Test
    fun aFirstStartWhoseCountryListComesLateNamesItsSongInTheNotification() = okhttp3.mockwebserver.MockWebServer().use { server ->
        // With no saved queue, the country's list comes after the service's start-up work (2 s after its foreground start).
        val late = java.util.concurrent.CountDownLatch(1)
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = if (request.path != "/country/us") okhttp3.mockwebserver.MockResponse().setResponseCode(404)
                else okhttp3.mockwebserver.MockResponse().setBody("""[{"id":"c1","title":"Country one","artist":"A"}]""").also { late.await() }
        }
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("" to server.url("/country/").toString()))
        app.playlist2.Playlist.current = app.playlist2.Playlist()
        try {
            val activity = startApp()
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
            late.countDown()
            waitFor("the country's song on the mini player") { activity.findViewById<android.widget.TextView>(R.id.miniTitle).text.toString() == "Country one" }
            // The notification names it too, before any play.
            val notifications = shadowOf(t.app.getSystemService(NotificationManager::class.java))
            waitFor("its song in the notification") { notifications.getNotification(11)?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString() == "Country one" }
        } finally {
            late.countDown()
            com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf())
            app.playlist2.Playlist.current = app.playlist2.Playlist()
        }
    }
}
