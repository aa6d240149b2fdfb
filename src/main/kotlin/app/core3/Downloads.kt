package app.core3

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.core2.ErrorReporter
import java.io.File
import java.net.URLDecoder
import track.resolve.Track

/** The client that reads pages and downloads files (the one of [ViewUtils.httpClient]). */
fun httpClient(): ViewUtils.TextClient = ViewUtils.httpClient()

/** Dropbox shared links. */
fun dropbox(): DropboxLinks = DropboxLinks

object DropboxLinks {
    /** The direct-download address of a Dropbox shared [link]. */
    fun directUrl(link: String): String = when {
        link.contains("dl=0") -> link.replace("dl=0", "dl=1")
        link.contains("?") || !link.contains("dropbox.com") -> link
        else -> "$link?dl=1"
    }
}

/** Runs [block] for [activity]'s work (the block starts its own coroutine). */
fun runOnWork(@Suppress("UNUSED_PARAMETER") activity: FragmentActivity, block: () -> Unit) = block()

/**
 * Downloads for the tracks: the file goes to the app's folder ([FileUtils.getExternalRoot]) under
 * its own name; [Track.path] and [Track.downloadState] record it.
 */
object TrackDownloads {
    /** The folder downloads go to. */
    @JvmStatic
    fun folder(): File {
        val dir = File(FileUtils.getExternalRoot())
        dir.mkdirs()
        return dir
    }

    /**
     * Downloads [url] into [fileName] (from the address when blank) with [headers] and
     * [userAgent]; returns the file's path, or "" when the download failed.
     */
    @JvmStatic
    fun download(@Suppress("UNUSED_PARAMETER") context: Context?, url: String, track: Track, fileName: String,
                 headers: Array<Array<String>> = emptyArray(), userAgent: String = ""): String {
        if (url.isBlank()) return ""
        // An address's last part that names no media file (a stream's .../stream) is no name: the track's id names the file.
        val name = fileName.ifBlank { AppUtils.fileNameFromUrl(url) }.takeIf { track.id.startsWith("/") || MediaExtensions.isMediaFile(it) }
            ?: (track.id.ifBlank { "track" } + ".mp3")
        // A Dropbox file goes to its Dropbox folder under Dropbox/, where ResolveLocalPathCoroutine looks for it.
        val dir = if (track.id.startsWith("/")) File(folder(), "Dropbox" + track.id.substringBeforeLast('/')).apply { mkdirs() } else folder()
        val named = File(dir, name.replace(Regex("[\\\\/:*?\"<>|]"), "_"))
        // One run at a time saves under a name (Download tapped again while it downloads, or another episode of that name).
        synchronized(named.absolutePath.intern()) {
            var target = named
            // Addresses often end alike (episodes' .../default.mp3): another track's file of that name is kept, and this one gets its own.
            // A Dropbox file (its id is its path there) is saved again under its own name.
            if (target.exists() && target.absolutePath != track.path && !track.id.startsWith("/")) target = File(folder(), Integer.toHexString(track.id.hashCode()) + "_" + target.name)
            // The file is written beside the target and takes its place only when whole, so a failed download again keeps the earlier copy.
            // It is hidden (the folders' lists leave it out) and keeps the audio extension, as Android 11 makes no other kind in Music.
            val part = File(target.parentFile, "." + target.name)
            try {
                // The app's client follows a file that its host moves from http to https (or back).
                val request = okhttp3.Request.Builder().url(url)
                for (header in headers) if (header.size == 2) request.header(header[0], header[1])
                if (userAgent.isNotEmpty()) request.header("User-Agent", userAgent)
                HttpClients.getInstance().forBaseUrl(url).newCall(request.build()).execute().use { response ->
                    if (!response.isSuccessful) return ""
                    response.body!!.byteStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
                part.delete()
                return ""
            }
            if (part.length() == 0L || !part.renameTo(target)) {
                part.delete()
                return ""
            }
            track.path = target.absolutePath
            track.downloadState = 2
            return target.absolutePath
        }
    }
}
