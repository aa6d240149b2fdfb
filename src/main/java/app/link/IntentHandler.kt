/*
 * Routes content shared or opened into MainActivity. handleIncomingFile chooses an action from the
 * display name's extension: it restores a backup, loads a playlist, or, for VIEW and SEND intents,
 * asks for storage permission. playFromLink pulls a video id out of a link and starts
 * importSharedLink on the IO dispatcher once the overlay permission or picture-in-picture allows
 * it. extractUrl pulls a URL out of shared text. The regex sources are lazy strings built on first
 * use, but every call compiles its pattern again.
 */
package app.link

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import app.catalog.FeedStore
import app.catalog.ResultParser
import app.core2.ErrorReporter
import app.core2.ResourceIds
import app.core3.ActivityUtils
import app.core3.FileUtils
import app.core3.LazyFactory
import app.core3.PermissionHelper
import app.core3.TextFormatter
import app.database.IoContext
import app.ui.dialogs.ActionRunnable
import app.util.AppUtils
import com.at.MainActivity
import com.at.components.options.Options
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object IntentHandler {
    var emptyUri: Uri = Uri.EMPTY
    /**
     * Each string is produced by a LazyFactory only on first access and is then kept for later
     * calls.
     */
    public val playerLinkPattern: Lazy<String> = lazy(LazyFactory(3)) as Lazy<String>
    public val urlPattern: Lazy<String> = lazy(LazyFactory(4)) as Lazy<String>
    public val fileNamePattern: Lazy<String> = lazy(LazyFactory(5)) as Lazy<String>
    public val pathPattern: Lazy<String> = lazy(LazyFactory(6)) as Lazy<String>

    fun handleIncomingFile(
        activity: MainActivity,
        contentUri: Uri,
        intent: Intent,
    ) {
        val displayName = FileUtils.getDisplayName(activity, contentUri)
        // A blank display name skips all handling, including the permission request.
        if (!displayName.isBlank()) {
            val extension = TextFormatter.extension(displayName)
            // Only the two playlist branches return here; any other extension, such as .mp3, goes
            // on to the intent action check below.
            when (extension) {
                ".atp" -> {
                    // A received backup: copy it to a temp file, then over the backup location
                    AppUtils.logAnalyticsEvent("received_backup")
                    try {
                        val inputStream = activity.getContentResolver().openInputStream(contentUri)
                        if (inputStream == null) {
                            return
                        }
                        val tempFilePath = "${activity.getCacheDir().getPath()}/temp.myfile"
                        // Both streams are closed by use, also when the copy fails.
                        inputStream.use { FileOutputStream(tempFilePath).use { outputStream ->
                            val buffer = ByteArray(1024)
                            // A read of -1 marks the end of the stream, and the loop also stops on
                            // a zero-byte read.
                            var count = inputStream.read(buffer)
                            while (count > 0) {
                                outputStream.write(buffer, 0, count)
                                count = inputStream.read(buffer)
                            }
                        } }
                        // Closing the open database writes its write-ahead log in first, so that no old page is read over the backup.
                        app.database.AppDatabase.get(activity).close()
                        val backupFile = File(IoContext.backupDir(activity))
                        // The temp copy is the source here because the content stream was consumed
                        // and closed by the copy above.
                        FileInputStream(File(tempFilePath)).use { fileInputStream -> FileUtils.copyStream(fileInputStream, FileOutputStream(backupFile)) }
                    } catch (e: Exception) {
                        // Any failure in reading, copying or closing is reported and returns
                        // before the restart, so the app keeps running on its current data.
                        ErrorReporter.report(e)
                        return
                    }
                    ActivityUtils.restartApp()
                }

                ".atl" -> {
                    // The .atl and .atlt branches differ only in the flag passed to readPlaylist;
                    // .atl also logs an analytics event.
                    val playlistList = FeedStore.readPlaylist(activity, contentUri, true)
                    activity.loadPlaylistIfNotEmpty(playlistList)
                    AppUtils.logAnalyticsEvent("received_atl_playlist")
                    return
                }

                ".atlt" -> {
                    val _stopTimer = FeedStore.readPlaylist(activity, contentUri, false)
                    activity.loadPlaylistIfNotEmpty(_stopTimer)
                    return
                }
            }
            val action = intent.getAction()
            val _equals = "android.intent.action.VIEW" == action
            // Only VIEW and SEND actions go on to the permission request; any other action ends
            // here.
            if (!_equals && ("android.intent.action.SEND" != action)) {
                return
            }
            // The content uri and the activity travel with the ActionRunnable passed along with
            // request code 6.
            PermissionHelper.requestStoragePermission(activity, ActionRunnable(9, contentUri, activity), 6)
        }
    }

    /**
     * Returns true whenever a video id is found, even when only the overlay permission dialog is
     * shown and nothing plays yet.
     */
    fun playFromLink(
        activity: MainActivity,
        link: String,
    ): Boolean {
        var videoId: String
        videoId = ""
        val patternCompile: java.util.regex.Pattern
        val subject: CharSequence
        patternCompile =
            Pattern.compile(
                playerLinkPattern.value,
                Pattern.CASE_INSENSITIVE,
            )
        subject = link
        val matcher: java.util.regex.Matcher
        matcher = patternCompile.matcher(subject)
        // The hidden pattern may be blank: it then matches only "", which has no group 1.
        if (matcher.matches() && matcher.groupCount() >= 1) {
            val extractedVideoId = matcher.group(1)
            if (extractedVideoId != null) {
                videoId = extractedVideoId
            }
        }
        // As a fallback, the id is the text starting 9 characters after the start of "/play/yt",
        // skipping the marker and one more character. For example, "x/play/yt/abc" gives "abc",
        // and coerceAtMost turns a link ending in "/play/yt" into an empty id.
        if (videoId.length == 0 && link.contains("/play/yt")) {
            val _indexOf: Int
            _indexOf = link.indexOf("/play/yt")
            val startIndex = (_indexOf + 9).coerceAtMost(link.length)
            videoId = link.substring(startIndex, link.length)
        }
        var result = false
        if (videoId.length > 0) {
            result = true
            // Playback needs the overlay permission unless picture-in-picture is enabled
            if (!Settings.canDrawOverlays(activity) && !Options.pip) {
                activity.showOverlayPermissionDialog(activity, 2131886410, ResourceIds.defaultAnimator)
            } else if (videoId.length > 0) {
                val grantedCallback = activity.lifecycleScope
                // The import runs on the IO dispatcher within the activity's lifecycleScope, so it
                // is cancelled if the activity is destroyed.
                grantedCallback.launch(Dispatchers.IO) { importSharedLink(activity, videoId, link) }
            }
        }
        return result
    }

    /**
     * Returns group 1 of a full match. Without a match, SEND text or a string that passes
     * ResultParser.isValidId comes back whole, and anything else gives an empty string.
     */
    fun extractUrl(
        sourceString: String,
        isActionSend: Boolean,
    ): String {
        val url: String
        url = ""
        val patternCompile: java.util.regex.Pattern
        val subject: CharSequence
        patternCompile =
            Pattern.compile(
                urlPattern.value,
                Pattern.CASE_INSENSITIVE,
            )
        subject = sourceString
        val matcher: java.util.regex.Matcher
        matcher = patternCompile.matcher(subject)
        // The hidden pattern may be blank: it then matches only "", which has no group 1.
        if (matcher.matches() && matcher.groupCount() >= 1) {
            val extractedUrl = matcher.group(1)
            if (extractedUrl != null) {
                return extractedUrl
            }
        } else {
            // Text from a SEND intent is returned unchanged even when it holds no URL at all.
            if (isActionSend) {
                return sourceString
            }
            val isId = ResultParser.isValidId(sourceString)
            if (isId) {
                return sourceString
            }
        }
        return url
    }
}
