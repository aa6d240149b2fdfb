package app.core3

import app.playlist.PlaylistDao
import com.at.BaseApplication
import java.io.File

/** Where a track's downloaded copy is on the device. */
object TrackPaths {
    /** The file of track [id] when it was stored with one that still exists, else "". */
    @JvmStatic
    fun resolve(id: String): String {
        val context = BaseApplication.appContext ?: return ""
        val path = PlaylistDao.getTrack(context, id).path
        return if (path.startsWith("/") && File(path).exists()) path else ""
    }
}
