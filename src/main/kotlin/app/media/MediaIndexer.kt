package app.media

import android.app.Activity
import android.media.MediaScannerConnection
import android.os.Environment

/** The device's media index: the local-music tab reads what the media scanner has indexed. */
object MediaIndexer {
    /** Has the media scanner index the music folder again, so new files show in the local tab. */
    @JvmStatic
    fun startTeardownDelay(activity: Activity) {
        val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
        MediaScannerConnection.scanFile(activity.applicationContext, arrayOf(music.absolutePath), null, null)
    }
}
