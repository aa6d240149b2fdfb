package app.pelririx

import android.content.Context
import android.os.Environment
import app.util.showLocalMusicNotification
import com.at.MainActivity
import java.io.File

/** Shows a generated song on the generator screen and keeps it among the local music. */
object ResultUtils {
    /** Shows the cover art at [path] on the generator screen; call on the main thread. */
    @JvmStatic
    fun showCoverArt(path: String) {
        app.util.viewModel?.coverArt = path
    }

    /** Shows the song's [details] on the generator screen; call on the main thread. */
    @JvmStatic
    fun showMusicDetails(details: PelriRixDetails) {
        app.util.viewModel?.details = details
    }

    /**
     * Copies the generated files (cover, description, audio) into a folder named after the song in
     * the app's music folder (numbered when an earlier song of that title has one), clears them from
     * the working folder, ends the run and tells the user that the song is ready.
     */
    @JvmStatic
    fun saveResult(activity: MainActivity, details: PelriRixDetails) {
        val name = details.title.replace(Regex("[\\\\/:*?\"<>|]"), "_")
        var target = File(musicDir(activity), name)
        var number = 2
        while (target.exists()) target = File(musicDir(activity), "$name ${number++}")
        target.mkdirs()
        val names = listOf("coverart.webp", "description.txt", "details.txt", "sfx.wav", "vocals.wav",
            "intro.flac", "verse1.flac", "verse2.flac", "outro.flac", "intro.wav", "verse1.wav", "verse2.wav", "outro.wav")
        for (name in names) {
            val file = File(activity.filesDir, name)
            if (file.exists()) file.copyTo(File(target, name), overwrite = true)
        }
        // The working files go, so the next song is generated anew rather than reused.
        app.util.clearCachedMedia(activity)
        app.util.musgenOpened = false
        activity.showLocalMusicNotification(File(target, "coverart.webp").absolutePath)
    }

    private fun musicDir(context: Context): File =
        context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) ?: File(context.filesDir, Environment.DIRECTORY_MUSIC)
}
