import app.catalog.SearchTracksTask
import app.core2.ErrorReporter
import app.player.helpers.ServiceTask
import app.playlist.PlaylistDao
import com.at.components.options.Options
import com.at.player.PlayerService
import java.net.URLEncoder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import track.resolve.ResolveLocalPathCoroutine
import track.resolve.Track

/**
 * A track the app made itself (types 150, 160, 170) gets its playable address first, becomes an
 * ordinary track, and is then played where it now stands in the queue ([position] when it was
 * asked for). A generated song (170) is only an artist and a title: it becomes the catalogue's
 * first match for them, as a search of them shows it.
 */
class PlaylistRebuildTask(
    private val service: PlayerService,
    private val track: Track,
    @Suppress("UNUSED_PARAMETER") position: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A pause given while the song is looked up (Pause, the sleep timer, an unplugged headset, Stop) is counted here.
        val ask = PlayerService.playerController?.asked
        val db = PlaylistDao.open(service)
        var stored = -1L
        if (track.type == 170) {
            val match = try {
                SearchTracksTask(URLEncoder.encode("${track.artist} ${track.title}".trim(), "UTF-8")).run().tracks.firstOrNull()
            } catch (e: Exception) {
                ErrorReporter.report(e)
                null
            }
            // None found (offline, no match): the song cannot play now and stays as it is, to be looked up at its next play;
            // the song before it stops, as its Pause no longer reaches it (the queue's song is not one the player plays),
            // and the notification, the bubble and the session name the queue's song, unless another song was picked meanwhile.
            if (match == null) return withContext(Dispatchers.Main) {
                if (PlayerService.currentTrack() == track) {
                    PlayerService.playerController?.pause()
                    ServiceTask(service, 3).run()
                    service.updateMetadata(true)
                }
                ServiceTask(service, 19).run()
            }
            stored = PlaylistDao.trackRowId(db, track.id)
            track.updateStreamUrl(match.id)
            track.url = match.url
            track.duration = match.duration
        }
        try {
            val address = ResolveLocalPathCoroutine(track).invoke()
            if (address.isNotEmpty() && address != track.id) track.path = address
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
        track.type = 0
        // The stored song's entries (a list's row, a favourite) go to the match's stored row, where the heart looks for them.
        if (stored != -1L) db.execSQL("update playlist_track set track_id = ? where track_id = ?", arrayOf(PlaylistDao.insertTrack(db, track), stored))
        // The match may be a favourite already (the catalogue's song hearted before): the heart shows its stored mark.
        track.favoriteFlag = if (db.rawQuery("select 1 from playlist_track where playlist_id = ? and track_id = ?",
                arrayOf(PlaylistDao.FAVORITES_ID.toString(), PlaylistDao.trackRowId(db, track.id).toString())).use { it.moveToFirst() }) 1 else 0
        // A late match plays only while its song is still the queue's song, as a none found stops only that,
        // and only if no pause came meanwhile; else the notification names it, and Play plays it.
        // The session's queue is sent again, as its ids come from the songs' ids that a match changes.
        withContext(Dispatchers.Main) {
            service.updateMetadata(true)
            if (PlayerService.currentTrack() == track) {
                if (PlayerService.playerController?.asked == ask) service.play(0L, Options.playlistPosition, true) else ServiceTask(service, 3).run()
            }
        }
    }
}
