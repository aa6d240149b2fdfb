/*
 * Collects static helpers in the companion of an abstract class: a synchronized AudioManager
 * lookup, a hand-written splitter of header text into comma-separated values with semicolon
 * parameters, and conversions of a TLS session and an HTTP status line into OkHttp and app types.
 * Other helpers start Android intents to share a track, email support through Gmail, open the
 * system media-output panel and the tag editor, and locate a system emoji font provider. The rest
 * are Compose pieces (an image layout, a dialog, a walk to the lookahead root, a test of how
 * semantics nodes are spread) and small geometry and comparison functions. The file-level
 * suppressions let this code call Kotlin-internal members of Compose and OkHttp, such as the
 * lookahead delegate and immutableListOf. Apart from the cached AudioManager the helpers share no
 * state and need no call order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")

package app.util2

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.node.LookaheadDelegate
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.provider.FontRequest
import androidx.core.util.Preconditions
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.FontRequestEmojiCompatConfig

import background.WorkerPool

import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.tags.TagEditorActivity

import common.AppConfig
import common.TrackText

import androidx.media3.common.util.ConditionVariable as Latch

import contracts.Contract

import dialogs.ListenDialogContent

import androidx.compose.ui.graphics.drawscope.CanvasDrawScope

import app.util.AppUtils as EventLog

import androidx.compose.ui.graphics.Canvas as GraphicsCanvas
import androidx.compose.ui.graphics.ImageBitmap as GraphicsImage

import io.ktor.client.call.HttpClientCall
import io.ktor.client.call.save
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HeaderValue
import io.ktor.http.HeaderValueParam
import io.ktor.utils.io.core.readBytes

import java.io.File
import java.io.IOException
import java.net.ProtocolException
import java.security.cert.Certificate
import java.util.Collections

import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

import kotlin.math.abs

import track.resolve.Track

import net.ResponseStatus

import okhttp3.CipherSuite
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.TlsVersion
import okhttp3.internal.immutableListOf

import state.AppState
import state.Defaults

import app.ui.ToastHelper

abstract class AppUtils : Contract {
    companion object {
        /**
         * Cache filled by getAudioManager; the worker-thread write there happens while the locked
         * caller is blocked on the latch, so no other caller sees it half-set.
         */
        @JvmField
        var audioManager: AudioManager? = null

        @JvmField
        var image: GraphicsImage? = null

        @JvmField
        var canvas: GraphicsCanvas? = null

        @JvmField
        var drawScope: CanvasDrawScope? = null

        const val NO_FLAGS = 0

        /**
         * Synchronized on the companion, so concurrent callers run one at a time. Because the
         * cache is cleared when an application context exists, the early return below is reached
         * only when applicationContext is null.
         */
        @Synchronized
        @JvmStatic
        fun getAudioManager(context: Context): AudioManager {
            val appContext = context.applicationContext
            // The cached instance is dropped whenever an application context is available.
            if (appContext != null) {
                audioManager = null
            }
            if (audioManager != null) {
                return audioManager!!
            }
            // With no looper or on the main looper, the service is fetched on the calling thread.
            // Any other looper thread hands the lookup to the worker pool instead.
            return if (Looper.myLooper() == null || Looper.myLooper() == Looper.getMainLooper()) {
                val am = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager = am
                am
            } else {
                // The caller blocks until the worker has stored the service and opened the latch.
                // If the pool is busy, the caller waits for as long as the task stays queued.
                val latch = Latch()
                WorkerPool.executor().execute {
                    audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    latch.open()
                }
                latch.block()
                // Non-null here because the worker assigns the field before it opens the latch.
                audioManager!!
            }
        }

        @JvmStatic
        fun substringTrimmed(start: Int, end: Int, text: String): String {
            val sb = text.substring(start, end)
            return sb.trim()
        }

        @JvmStatic
        fun parseHeaderParams(text: String?): List<HeaderValue> {
            if (text == null) return emptyList()
            var position = 0
            // Lazy lists allocate only once a value or parameter is actually added; isInitialized
            // checks below return emptyList otherwise.
            val parsed = lazy(LazyThreadSafetyMode.NONE) { arrayListOf<HeaderValue>() }
            // Each pass of the outer loop parses one comma-separated value starting at position.
            outer@ while (position <= text.lastIndex) {
                val params = lazy(LazyThreadSafetyMode.NONE) { arrayListOf<HeaderValueParam>() }
                var valueEnd: Int? = null
                var i = position

                while (i <= text.lastIndex) {
                    val c = text[i]
                    when {
                        // Only the first ';' marks where the value itself ends; later ones start
                        // further parameters and leave valueEnd alone.
                        c == ';' -> {
                            if (valueEnd == null) valueEnd = i
                            i++
                            var nameEnd = i
                            // nameEnd scans the parameter name until '=', ';', ',' or the end of
                            // text.
                            while (true) {
                                // A name that runs to the end of the text is stored with an empty
                                // value, and i moves past the end.
                                if (nameEnd > text.lastIndex) {
                                    addParam(params, text, i, nameEnd, "")
                                    i = nameEnd
                                    break
                                }
                                val paramChar = text[nameEnd]
                                if (paramChar == '=') {
                                    val standardStartCursor = nameEnd + 1
                                    val parsedValueAndNextCursor = when {
                                        // A trailing '=' such as "a;x=" gives parameter x with an
                                        // empty value.
                                        text.length == standardStartCursor -> Pair(standardStartCursor, "")
                                        // An unquoted value runs to the next ';' or ',' or the end
                                        // and is trimmed. The returned cursor stays on that
                                        // delimiter so the inner loop handles it next, for example
                                        // closing the value at a ','.
                                        text[standardStartCursor] != '"' -> {
                                            var cursor = standardStartCursor
                                            var value: Pair<Int, String>? = null
                                            while (cursor <= text.lastIndex) {
                                                val ch = text[cursor]
                                                if (ch == ';' || ch == ',') {
                                                    value = Pair(cursor, substringTrimmed(standardStartCursor, cursor, text))
                                                    break
                                                }
                                                cursor++
                                            }
                                            value ?: Pair(cursor, substringTrimmed(standardStartCursor, cursor, text))
                                        }
                                        else -> { // quoted string
                                            // nameEnd + 2 skips the '=' and the opening quote.
                                            var cursor = nameEnd + 2
                                            val qsb = StringBuilder()
                                            var value: Pair<Int, String>? = null
                                            while (cursor <= text.lastIndex) {
                                                val ch = text[cursor]
                                                // A quote counts as closing only when it is followed
                                                // by optional spaces and then the end or a ';'. Any
                                                // other quote is kept as an ordinary character of
                                                // the value.
                                                if (ch == '"') {
                                                    var cursor2 = cursor + 1
                                                    while (cursor2 < text.length && text[cursor2] == ' ') cursor2++
                                                    if (cursor2 == text.length || text[cursor2] == ';') {
                                                        // we have a complete quoted string.
                                                        value = Pair(cursor + 1, qsb.toString())
                                                        break
                                                    }
                                                }
                                                // A backslash copies the next character literally
                                                // only when more than two characters follow it;
                                                // otherwise the backslash itself is appended.
                                                if (ch == '\\' && cursor < text.lastIndex - 2) {
                                                    qsb.append(text[cursor + 1])
                                                    cursor += 2
                                                } else {
                                                    qsb.append(ch)
                                                    cursor++
                                                }
                                            }
                                            // With no closing quote, the value keeps its opening
                                            // quote, e.g. x="ab gives "\"ab", and the cursor is
                                            // left at the end of the text.
                                            value ?: Pair(cursor, "\"${qsb}")
                                        }
                                    }
                                    val cursorValue = parsedValueAndNextCursor.first
                                    val value = parsedValueAndNextCursor.second
                                    addParam(params, text, i, nameEnd, value)
                                    // Resumes scanning after the parameter value. After a quoted
                                    // value this is just past the closing quote, so trailing
                                    // spaces fall through to the default branch.
                                    i = cursorValue
                                    break
                                }
                                // A parameter with no '=' such as "a;flag,b" is stored as flag
                                // with an empty value, and i is left on the delimiter.
                                if (paramChar == ';' || paramChar == ',') {
                                    addParam(params, text, i, nameEnd, "")
                                    i = nameEnd
                                    break
                                } else {
                                    nameEnd++
                                }
                            }
                        }
                        // A comma finishes the current value. With no ';' seen, the whole span
                        // from position to the comma is trimmed into the value.
                        c == ',' -> {
                            parsed.value.add(
                                HeaderValue(
                                    substringTrimmed(position, valueEnd ?: i, text),
                                    if (params.isInitialized()) params.value else emptyList()
                                )
                            )
                            i++
                            position = i
                            continue@outer
                        }
                        else -> {
                            i++
                        }
                    }
                }
                // Reached when the text ends; the final value is added the same way a comma would
                // add it.
                parsed.value.add(
                    HeaderValue(
                        substringTrimmed(position, valueEnd ?: i, text),
                        if (params.isInitialized()) params.value else emptyList()
                    )
                )
                // position moves past the last index, which ends the outer loop.
                position = i
            }
            return if (parsed.isInitialized()) parsed.value else emptyList()
        }

        @JvmStatic
        fun addParam(params: Lazy<ArrayList<HeaderValueParam>>, text: String, start: Int, end: Int, value: String) {
            val name = substringTrimmed(start, end, text)
            if (name.isEmpty()) return // skip empty parameter names
            params.value.add(HeaderValueParam(name, value))
        }

        @JvmStatic
        fun openTagEditor(fileName: String?) {
            val intent = Intent(BaseApplication.appContext, TagEditorActivity::class.java)
            BaseApplication.appContext?.apply {
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS))
            }
            EventLog.logEventWithParam("tag_editor", "value", fileName.toString())
        }

        @JvmStatic
        @Throws(IOException::class)
        fun handshakeFromSession(session: SSLSession): Handshake {
            val mCipherSuite = session.cipherSuite ?: error("cipherSuite == null")
            if ("TLS_NULL_WITH_NULL_NULL" == mCipherSuite || "SSL_NULL_WITH_NULL_NULL" == mCipherSuite) {
                throw IOException("cipherSuite == $mCipherSuite")
            }
            val cipherSuite = CipherSuite.forJavaName(mCipherSuite)
            val tlsVersionName = session.protocol ?: error("tlsVersion == null")
            if ("NONE" == tlsVersionName) throw IOException("tlsVersion == NONE")
            val tlsVersion = TlsVersion.forJavaName(tlsVersionName)

            // A peer that is not verified has no certificates, so the exception is turned into an
            // empty list rather than a failure.
            val peerCertificatesList: List<Certificate> = try {
                val peerCertificates = session.peerCertificates
                if (peerCertificates != null) {
                    immutableListOf(*peerCertificates)
                } else {
                    emptyList()
                }
            } catch (e: SSLPeerUnverifiedException) {
                emptyList()
            }
            // Local certificates are null when the local side sent none, which also yields an
            // empty list.
            val localCertificates = session.localCertificates
            val localCertificatesList: List<Certificate> = if (localCertificates != null) {
                immutableListOf(*localCertificates)
            } else {
                emptyList()
            }

            return Handshake.get(tlsVersion, cipherSuite, peerCertificatesList, localCertificatesList)
        }

        @JvmStatic
        fun parseStatusLine(statusLine: String): ResponseStatus {
            val codeStart: Int
            val protocol: Protocol
            if (statusLine.startsWith("HTTP/1.")) {
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // Character arithmetic, so '0' gives 0 and '1' gives 1; any other character at
                // index 7 leads to the throw below.
                val minorVersion = statusLine[7] - '0'
                codeStart = 9
                protocol = when (minorVersion) {
                    0 -> Protocol.HTTP_1_0
                    1 -> Protocol.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: $statusLine")
                }
            } else if (statusLine.startsWith("ICY ")) {
                // Both ICY and SOURCETABLE lines are treated as HTTP/1.x; codeStart is the length
                // of the prefix including its space.
                protocol = Protocol.HTTP_1_0
                codeStart = 4
            } else if (statusLine.startsWith("SOURCETABLE ")) {
                protocol = Protocol.HTTP_1_1
                codeStart = 12
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // The code is exactly three characters; a line that ends before them, or whose three
            // characters are not an integer, is rejected.
            val codeEnd = codeStart + 3
            if (statusLine.length < codeEnd) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val code = statusLine.substring(codeStart, codeEnd).toIntOrNull()
                ?: throw ProtocolException("Unexpected status line: $statusLine")

            var message = ""
            // Text after the code must start with a single space. "HTTP/1.1 200" gives an empty
            // message, while "HTTP/1.1 2000" throws.
            if (statusLine.length > codeEnd) {
                if (statusLine[codeEnd] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // codeStart + 4 equals codeEnd + 1, the first character after the separating
                // space.
                message = statusLine.substring(codeStart + 4)
            }
            return ResponseStatus(code, 2, protocol, message)
        }

        @JvmStatic
        fun HttpRequestBuilder.appendHeader(key: String, value: Any?) {
            if (value != null) {
                headers.append(key, value.toString())
            }
        }

        @JvmStatic
        suspend fun saveResponse(call: HttpClientCall): HttpClientCall {
            return call.save()
        }

        @JvmStatic
        fun findRootLookaheadDelegate(delegate: LookaheadDelegate): LookaheadDelegate {
            var root = delegate.coordinator.layoutNode
            while (root.parent?.lookaheadRoot != null) {
                root = root.parent!!.lookaheadRoot!!
            }
            return root.outerCoordinator.lookaheadDelegate!!
        }

        @JvmStatic
        fun openMediaOutputSettings(context: Context): Boolean {
            val intent = Intent()
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setAction("com.android.settings.panel.action.MEDIA_OUTPUT")
                .putExtra("com.android.settings.panel.extra.PACKAGE_NAME", context.packageName)
            val activities = context.packageManager.queryIntentActivities(intent, 0)
            // any stops at the first activity that was started, so at most one is launched.
            return activities.any { resolveInfo ->
                resolveInfo.activityInfo?.applicationInfo?.let { applicationInfo ->
                    if (applicationInfo.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                        context.startActivity(intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name))
                        return@any true
                    }

                }
                false
            }
        }

        @JvmStatic
        fun shareTrack(activity: MainActivity, track: Track): Boolean {
            if (track.isShareBlocked()) {
                ToastHelper.showShareUnavailable()
                return false
            }

            var title = ""

            // Online tracks outside restricted mode are shared without a title; every other track
            // gets a formatted artist and title.
            val isBrowsingRoot = !AppState.restrictedMode && track.isOnline()

            if (isBrowsingRoot) {
                title = ""
            } else {
                title = TrackText.formatTitle(track.artist, track.titleText(), track.title)
            }

            // Tracks in category "m" are counted under the "movies_shares_" prefix and all others
            // under "shares_".
            BaseApplication.shareStats.countShare(
                if (track.category == "m") "movies_shares_" else "shares_",
                track
            )

            EventLog.logAnalyticsEvent("share_track", arrayOf(arrayOf("share_track_info", TrackText.shareInfo(track))))

            val shareIntent =
                Intent(Intent.ACTION_SEND).apply {

                    if (track.isLocalFile() || track.isCached()) {
                        BaseApplication.appContext?.apply {
                            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                            val filePath = track.filePath
                            // The MIME type comes from the file extension, ignoring case, e.g.
                            // "Song.MP3" gives "audio/mpeg"; unknown extensions become
                            // "application/octet-stream".
                            type = when {
                                filePath.endsWith(".mp3", true) -> "audio/mpeg"
                                filePath.endsWith(".flac", true) -> "audio/flac"
                                filePath.endsWith(".mp4", true) -> "video/mp4"
                                filePath.endsWith(".mkv", true) -> "video/x-matroska"
                                filePath.endsWith(".avi", true) -> "video/x-msvideo"
                                filePath.endsWith(".mov", true) -> "video/quicktime"
                                filePath.endsWith(".wmv", true) -> "video/x-ms-wmv"
                                filePath.endsWith(".flv", true) -> "video/x-flv"
                                filePath.endsWith(".webm", true) -> "video/webm"
                                else -> "application/octet-stream"
                            }

                            // Looks up the file path in MediaStore audio to get a content Uri. If
                            // the query fails or finds no row, a file Uri built from the path is
                            // used instead.
                            val audioUri = contentResolver.query(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                arrayOf(MediaStore.MediaColumns._ID),
                                "${MediaStore.MediaColumns.DATA} = ?",
                                arrayOf(filePath),
                                null
                            )?.use { cursor ->
                                val columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
                                if (columnIndex >= 0 && cursor.moveToFirst()) {
                                    ContentUris.withAppendedId(
                                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                        cursor.getLong(columnIndex)
                                    )
                                } else {
                                    null
                                }
                            } ?: Uri.fromFile(File(filePath))

                            putExtra(Intent.EXTRA_STREAM, audioUri)
                        }
                    } else {
                        // Non-local, non-cached tracks are shared as text only, with no stream
                        // attached.
                        type = "text/plain"
                    }
                }

            // The subject is the app name alone, or "AppName: title" when a title exists, e.g. an
            // app name "Player" and title "Artist - Song" give "Player: Artist - Song".
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name).let { if (title.isBlank()) it else "$it: $title" })

            var extraText = activity.getString(R.string.listen_to_this_track)
            extraText = "$extraText ${AppConfig.shareLink}"

            shareIntent.putExtra(Intent.EXTRA_TEXT, extraText)
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // For online tracks in restricted mode, the listen text moves into the subject and the
            // body becomes the default share text, overriding both extras set above.
            if (AppState.restrictedMode && track.isOnline()) {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, extraText)
                shareIntent.putExtra(Intent.EXTRA_TEXT, Defaults.shareText)
            }
            // Any exception from starting the chooser is caught and reported with a toast instead
            // of being thrown.
            return try {
                activity.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        activity.getString(R.string.share_track)
                    )
                )
                true
            } catch (ignored: Exception) {
                ToastHelper.showMessage(2131886456)
                false
            }
        }

        @JvmStatic
        fun shareViaGmail(context: Context, uri: Uri, message: String, subject: String?) {
            // Grants Gmail read access to the Uri up front, in addition to the read flag on the
            // intent.
            context.grantUriPermission(
                "com.google.android.gm",
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            var type = context.contentResolver.getType(uri) ?: "*/*"
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(AppConfig.supportEmail))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, message)
            if (uri != Uri.EMPTY)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = type
            intent.setPackage("com.google.android.gm")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // If Gmail cannot be launched, a notice is shown and a generic chooser is offered with
            // the same address, text and stream (when there is one) but without the subject.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                ToastHelper.showText(context, context.getString(R.string.gmail_not_available))
                val chooserIntent = Intent()
                chooserIntent.action = Intent.ACTION_SEND
                if (uri != Uri.EMPTY)
                    chooserIntent.putExtra(Intent.EXTRA_STREAM, uri)
                chooserIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(AppConfig.supportEmail))
                chooserIntent.putExtra(Intent.EXTRA_TEXT, message)
                chooserIntent.type = "*/*"
                chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(Intent.createChooser(chooserIntent, context.getString(R.string.send_to)))
            }
        }

        @JvmStatic
        fun findEmojiFontProvider(context: Context): FontRequestEmojiCompatConfig? {
            // API 28 and later read signing certificates through the newer helper; older versions
            // use the API 19 helper.
            val helper = if (Build.VERSION.SDK_INT >= 28) {
                DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28()
            } else {
                DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API19()
            }
            val packageManager = context.packageManager
            Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider")

            var providerInfo: ProviderInfo? = null
            val queryIntentContentProviders = packageManager.queryIntentContentProviders(
                Intent("androidx.content.action.LOAD_EMOJI_FONT"),
                0
            )
            for (resolveInfo in queryIntentContentProviders) {
                val info = resolveInfo.providerInfo ?: continue
                val applicationInfo = info.applicationInfo
                // Only providers from system apps are accepted; entries without provider or
                // application info are skipped.
                if (applicationInfo != null && applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM == ApplicationInfo.FLAG_SYSTEM) {
                    providerInfo = info
                    break
                }
            }

            var fontRequest: FontRequest? = null
            if (providerInfo != null) {
                try {
                    val fcsProvider = providerInfo.authority
                    val providerPackage = providerInfo.packageName
                    // All signatures of the provider package form one certificate set, wrapped as
                    // the single entry of the request's certificate list.
                    val signatures = helper.getSigningSignatures(packageManager, providerPackage)
                    val certs = ArrayList<ByteArray>()
                    for (signature in signatures) {
                        certs.add(signature.toByteArray())
                    }
                    fontRequest = FontRequest(
                        fcsProvider,
                        providerPackage,
                        "emojicompat-emoji-font",
                        Collections.singletonList<List<ByteArray>>(certs)
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    // A missing provider package is logged and leaves fontRequest null, so the
                    // method returns null.
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                }
            }
            return if (fontRequest != null) FontRequestEmojiCompatConfig(context, fontRequest) else null
        }

        @JvmStatic
        fun runOnMainThread(runnable: Runnable) {
            Handler(Looper.getMainLooper()).postDelayed(runnable, 0)
        }

        @JvmStatic
        fun isSpreadWithinLimit(nodes: ArrayList<SemanticsNode>): Boolean {
            if (nodes.size < 2) {
                return true
            }
            val deltas = nodes.zipWithNext { previous, current ->
                Offset(
                    abs(previous.boundsInRoot.center.x - current.boundsInRoot.center.x),
                    abs(previous.boundsInRoot.center.y - current.boundsInRoot.center.y)
                )
            }
            val total = if (deltas.size == 1) {
                deltas.first()
            } else {
                deltas.reduce { sum, delta -> sum + delta }
            }
            return total.y < total.x
        }

        @JvmStatic
        fun walkParentViews(inputConnection: InputConnection?, outAttrs: EditorInfo, view: TextView) {
            if (inputConnection != null && outAttrs.hintText == null) {
                // Walks up to the outermost parent view.
                var parent = view.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        @Composable
        @JvmStatic
        fun drawImage(
            painter: Painter,
            label: String?,
            modifier: Modifier = Modifier,
            alignment: Alignment = Alignment.Center,
            contentScale: ContentScale = ContentScale.Fit,
            alpha: Float = 1f
        ) {
            val semantics = if (label != null) {
                Modifier.semantics {
                    contentDescription = label
                    role = Role.Image
                }
            } else {
                Modifier
            }
            // Measures to the minimum constraints, so the image takes its size from the incoming
            // constraints or the given modifier. With zero minimums it has zero size.
            Layout(
                modifier = modifier.then(semantics).clipToBounds()
                    .paint(painter, alignment = alignment, contentScale = contentScale, alpha = alpha, colorFilter = null),
                measurePolicy = { _, constraints ->
                    layout(constraints.minWidth, constraints.minHeight) {}
                }
            )
        }

        @JvmStatic
        fun toRect(offset: Offset, size: Size): Rect {
            val left = offset.x
            val top = offset.y
            return Rect(
                left,
                top,
                offset.x + size.width,
                offset.y + size.height
            )
        }

        @Composable
        @JvmStatic
        fun listenDialog(
            text: String?,
            onDismissRequest: () -> Unit,
            onListenClick: () -> Unit
        ) {
            Dialog(
                onDismissRequest = onDismissRequest,
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                    usePlatformDefaultWidth = false
                )
            ) {
                ListenDialogContent(text, onDismissRequest, onListenClick)
            }
        }

        @JvmStatic
        fun areSameInts(first: Int, second: Int): Boolean {
            return first == second
        }

        @JvmStatic
        fun areIntsEqual(first: Int, second: Int): Boolean {
            return first == second
        }
    }
}
