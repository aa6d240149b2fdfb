/*
 * Gathers standalone helpers for the app: bitmap blur and themed drawable loading, Firebase
 * analytics wrappers, Content-Type parsing, lyric parsing, sRGB color blending, audio generation
 * and file lookup, the music generator's Compose screen and notification, and Compose semantics
 * lookups. Most functions do not depend on each other. The shared state is the top-level
 * nativeBlurAvailable flag, which getDrawableSafely reads and clears, the viewModel that
 * setupComposeView reuses, and musgenOpened, which openMusicGenerator reads. Audio generation runs
 * from generateAudioIfMissing through findExistingAudioFile and a network request, then to
 * requestGeneratedAudio on the main dispatcher. Every analytics helper passes its data to
 * logAnalyticsEvent, which builds a Bundle of string pairs.
 */
package app.util

import D0.F_2
import androidx.compose.ui.node.SemanticsModifierNode
import app.channels.NotificationChannels
import app.channels.NotificationChannels as ChannelSupport
import androidx.appcompat.content.res.AppCompatResources
import app.core2.ErrorReporter
import app.core3.ActivityUtils
import app.core3.ApiLevels
import app.core3.GenreCatalog2
import app.data.NetworkModule
import app.musgen.GeneratedLyrics
import app.musgen.MusgenScreen
import app.musgen.generateAudio
import app.musgen.showProgress
import app.ui.ToastHelper
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.platform.ComposeView
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.ViewModelProvider
import com.at.BaseApplication
import com.at.MainActivity
import com.bumptech.glide.Glide
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import io.ktor.http.BadContentTypeFormatException
import io.ktor.http.ContentType
import io.ktor.http.HeaderValue
import io.ktor.http.parseHeaderValue
import java.io.File
import java.security.cert.X509Certificate
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.pow
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.json.JSONObject
import yb.V_2

@Volatile
var nativeBlurAvailable = true

/**
 * Blurs the bitmap in place: the script writes into a second allocation of the same type, and
 * copyTo copies the result back into the passed bitmap, so nothing is returned.
 * ScriptIntrinsicBlur accepts radii only in the range (0, 25], so radius must lie there.
 */
fun blurBitmap(context: Context?, bitmap: Bitmap?, radius: Int) {
    var rs: RenderScript? = null
    var blurScript: ScriptIntrinsicBlur? = null
    var input: Allocation? = null
    var output: Allocation? = null

    try {
        rs = RenderScript.create(context)
        rs.setMessageHandler(RenderScript.RSMessageHandler())
        input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
        output = Allocation.createTyped(rs, input.type)
        blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        blurScript.setInput(input)
        blurScript.setRadius(radius.toFloat())
        blurScript.forEach(output)
        output.copyTo(bitmap)
    } finally {
        // The finally block runs on success and on any throw; releaseAllContexts is a static call
        // that releases every RenderScript context the process created, not only rs.
        if (rs != null) RenderScript.releaseAllContexts()
        input?.destroy()
        output?.destroy()
        blurScript?.destroy()
    }
}

/**
 * While nativeBlurAvailable is true, loads the drawable through AppCompat with the given theme. A
 * NoClassDefFoundError clears the flag permanently and falls through. An IllegalStateException is
 * rethrown when both contexts have the same package name and otherwise leads to
 * ContextCompat.getDrawable. A NotFoundException falls through. The fall-through path uses
 * actualTheme, or the context's own theme when actualTheme is null.
 */
fun getDrawableSafely(
    applicationContext: Context,
    context: Context,
    resId: Int,
    actualTheme: Resources.Theme?
): Drawable? {
    if (nativeBlurAvailable) {
        try {
            return getDrawableWithTheme(context, resId, actualTheme)
        } catch (e: NoClassDefFoundError) {
            nativeBlurAvailable = false
        } catch (e: IllegalStateException) {
            if (applicationContext.packageName == context.packageName) {
                throw e
            }
            return androidx.core.content.ContextCompat.getDrawable(context, resId)
        } catch (e: Resources.NotFoundException) {
            // Fall back to plain resource loading
        }
    }

    val theme = actualTheme ?: context.theme
    return context.resources.getDrawable(resId, theme)
}

/**
 * With a theme, wraps the context in a ContextThemeWrapper that carries the theme's resource
 * configuration, so AppCompat resolves theme attributes and qualifiers against that theme; with
 * null, the context is used as is.
 */
fun getDrawableWithTheme(context: Context, resId: Int, theme: Resources.Theme?): Drawable? {
    val wrappedContext =
        if (theme != null)
            androidx.appcompat.view.ContextThemeWrapper(context, theme)
                .apply { applyOverrideConfiguration(theme.resources.configuration) }
        else context

    return AppCompatResources.getDrawable(wrappedContext, resId)
}

/**
 * Each inner array is read as a name at index 0 and a string value at index 1, so each one must
 * hold at least two entries. An empty array, or one whose first inner array is empty, logs the
 * event with an empty bundle.
 */
fun logAnalyticsEvent(name: String, params: Array<Array<String>> = emptyArray()) {
    val analyticsBundle = Bundle()
    if (params.size != 0 && params[0].size != 0) {
        for (param in params) {
            analyticsBundle.putString(param[0], param[1])
        }
    }
    Firebase.analytics.logEvent(name, analyticsBundle)
}

/**
 * A blank string gives ContentType.Any, and so does a lone '*'. Otherwise only the first
 * comma-separated header value is used: its part before the parameters is split at the first
 * slash, both sides are trimmed, and the parameters are carried over. For example, "text/html;
 * charset=utf-8" gives type text, subtype html and a charset parameter, while "text/", "/html",
 * "text/plain/x" and "te xt/html" each throw BadContentTypeFormatException.
 */
fun parseContentType(value: String): ContentType = when {
    value.isBlank() -> ContentType.Any
    else -> {
        val headerValue: HeaderValue = parseHeaderValue(value).first()

        val headerValueWithParameters = headerValue.value

        val slash = headerValueWithParameters.indexOf('/')

        if (slash == -1) {
            if (headerValueWithParameters.trim() == "*") {
                ContentType.Any
            } else {
                throw BadContentTypeFormatException("Bad Content-Type format: $value")
            }
        } else {
            val type = headerValueWithParameters.substring(0, slash).trim()

            if (type.isEmpty()) {
                throw BadContentTypeFormatException("Bad Content-Type format: $value")
            }

            val subtype = headerValueWithParameters.substring(slash + 1).trim()

            if (type.contains(' ') || subtype.contains(' ')) {
                throw BadContentTypeFormatException("Bad Content-Type format: $value")
            }
            if (subtype.isEmpty() || subtype.contains('/')) {
                throw BadContentTypeFormatException("Bad Content-Type format: $value")
            }

            ContentType(type, subtype, headerValue.params)
        }
    }
}

/**
 * Starts from a GeneratedLyrics holding the three fields and the letter, then fills line0 to
 * line12 from the model output. Lines are matched with find, so the number and quoted text may sit
 * anywhere in a line, and the greedy group runs to the last quote: 3 "a" "b" stores a" "b in
 * line3. A later line with the same number replaces an earlier one. Numbers above 12 and lines
 * that don't match are ignored, and only line10 is trimmed.
 */
fun parseGeneratedLyrics(
    output: String, firstField: String?, secondField: String?, thirdField: String?, letter: String): GeneratedLyrics {

    var resultBuilder = GeneratedLyrics(
        firstField = firstField, secondField = secondField, thirdField = thirdField, letter = letter)
    val lines = output.trim().lines()
    val pattern = Pattern.compile("(\\d+)\\s*\"(.*)\"")

    // Each line looks like: <number> "<text>"
    for (line in lines) {
        val trimmedLine = line.trim()
        val matcher = pattern.matcher(trimmedLine)
        if (matcher.find()) {
            val groupNum = matcher.group(1)
            val lyricText = matcher.group(2)

            groupNum?.let {
                resultBuilder = when (it) {
                    "0" -> resultBuilder.copy(line0 = lyricText!!)
                    "1" -> resultBuilder.copy(line1 = lyricText!!)
                    "2" -> resultBuilder.copy(line2 = lyricText!!)
                    "3" -> resultBuilder.copy(line3 = lyricText!!)
                    "4" -> resultBuilder.copy(line4 = lyricText!!)
                    "5" -> resultBuilder.copy(line5 = lyricText!!)
                    "6" -> resultBuilder.copy(line6 = lyricText!!)
                    "7" -> resultBuilder.copy(line7 = lyricText!!)
                    "8" -> resultBuilder.copy(line8 = lyricText!!)
                    "9" -> resultBuilder.copy(line9 = lyricText!!)
                    "10" -> resultBuilder.copy(line10 = lyricText!!.trim())
                    "11" -> resultBuilder.copy(line11 = lyricText!!)
                    "12" -> resultBuilder.copy(line12 = lyricText!!)
                    else -> resultBuilder
                }
            }
        }
    }

    return resultBuilder
}

// Blends the RGB channels in linear space; alpha is blended directly.
fun lerpColor(start: Float, startCol: Int, endCol: Int): Int {
    // Returns startCol when the colors are equal or the fraction is 0 or below, and endCol when it
    // is 1 or above. Halfway between opaque black and opaque white, each channel goes to linear
    // 0.5 and converts back to about 0.735 sRGB, so the result is 0xFFBCBCBC, where a plain sRGB
    // blend would give 0xFF808080.
    if (startCol == endCol) {
        return startCol
    }
    if (start <= 0f) {
        return startCol
    }
    if (start >= 1f) {
        return endCol
    }

    val startA = (startCol shr 24 and 0xff) / 255f
    val startR = srgbToLinear(((startCol shr 16 and 0xff) / 255f))
    val startG = srgbToLinear(((startCol shr 8 and 0xff) / 255f))
    val startB = srgbToLinear(((startCol and 0xff) / 255f))

    val endA = (endCol shr 24 and 0xff) / 255f
    val endR = srgbToLinear(((endCol shr 16 and 0xff) / 255f))
    val endG = srgbToLinear(((endCol shr 8 and 0xff) / 255f))
    val endB = srgbToLinear(((endCol and 0xff) / 255f))

    val alpha = (endA - startA) * start + startA
    val red = (endR - startR) * start + startR
    val green = (endG - startG) * start + startG
    val blue = (endB - startB) * start + startB

    // Each blended channel is rounded to 0..255 and packed in ARGB order; an alpha of 255 shifted
    // by 24 makes the Int negative, which is the normal form for opaque colors.
    return Math.round(alpha * 255.0f) shl 24 or
            (Math.round(linearToSrgb(red) * 255.0f) shl 16) or
            (Math.round(linearToSrgb(green) * 255.0f) shl 8) or
            Math.round(linearToSrgb(blue) * 255.0f)
}

/**
 * Runs block on a new thread, which is started before this returns. A priority of 0 or below, such
 * as the default -1, leaves the thread's inherited priority, and a null name keeps the default
 * thread name; a priority above Thread.MAX_PRIORITY makes setPriority throw.
 */
fun startNamedThread(name: String? = null, priority: Int = -1, block: () -> Unit) {
    object : Thread() {
        override fun run() {
            block()
        }
    }.apply {
        if (priority > 0) this.priority = priority
        name?.let { this.name = it }
    }.start()
}

/**
 * With genFlag set, returns early when findExistingAudioFile finds the path or its .wav twin. Next
 * it asks NetworkModule for audio, sending the prompt as a JSON-quoted "inputs" value, and writes
 * any non-empty reply to alternativePathWav; errors are reported and swallowed. Only when no file
 * exists at that path afterwards does it fall back to requestGeneratedAudio, with AGFMS_BIN as the
 * session id and the path from toWavFileName.
 */
suspend fun generateAudioIfMissing(
    context: Context, genFlag: Boolean, alternativePathWav: String, prompt: String) {

    if (genFlag) {
        if (findExistingAudioFile(alternativePathWav).isNotEmpty()) {
            Log.d("GEN_TAG", "Using already existing " + findExistingAudioFile(alternativePathWav))
            return
        }
    }
    try {
        // JSONObject.quote escapes quotes, backslashes and control characters, so a prompt such as
        // say "hi" still yields valid JSON.
        NetworkModule.postJsonRequest("{\"inputs\": ${JSONObject.quote(prompt)}}").let { audioBytes ->
            if (audioBytes.size != 0) {
                File(alternativePathWav).writeBytes(audioBytes)
            }
        }
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
    if (File(alternativePathWav).exists()) {
        return
    }

    val flacFilePath = toWavFileName(alternativePathWav)

    requestGeneratedAudio(context, AGFMS_BIN, prompt, flacFilePath, "")

    File(flacFilePath).exists()
}

/**
 * Each path is a fixed file name directly under the activity's private files directory, so a later
 * write to the same name replaces the earlier result.
 */
fun getVerse1AudioFilePath(activity: MainActivity) = activity.filesDir.toString() + "/verse1.flac"
fun getVerse2FilePath(activity: MainActivity) = activity.filesDir.toString() + "/verse2.flac"
fun getIntroAudioFilePath(activity: MainActivity) = activity.filesDir.toString() + "/intro.flac"
fun getOutroAudioFilePath(activity: MainActivity) = activity.filesDir.toString() + "/outro.flac"
fun getCoverArtFilePath(activity: MainActivity) = activity.filesDir.toString() + "/coverart.webp"

/**
 * Shared by all calls to setupComposeView; it stays null until the first call.
 */
var viewModel: MusgenViewModel? = null

fun MainActivity.setupComposeView() {
    // The view model is stored in a top-level var. It is created once and reused by every later
    // call while its activity lasts (MusgenViewModel.onCleared drops it with the activity's store).
    if (viewModel == null) {
        viewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[MusgenViewModel::class]
    }

    val currentViewModel = viewModel
    if (currentViewModel != null) {
        // Each call adds a new full-screen ComposeView tagged "musgen" on top of the activity
        // content. Both callbacks remove that view from its parent, and onGenerate removes it
        // before passing the screen's value and the view model to generateFromScreen.
        ComposeView(this).apply {
            tag = "musgen"
            setContent {
                MusgenScreen(
                    viewModel = currentViewModel,
                    onBackPressed = { (parent as? ViewGroup)?.removeView(this) },
                    onGenerate = { (parent as? ViewGroup)?.removeView(this); generateFromScreen(currentViewModel, it) }
                )
            }
            this@setupComposeView.addContentView(
                this,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }
}

/**
 * Posts notification id 10 with a Play action and a content intent, both of which reopen
 * MainActivity with open_local_music set; because the id is fixed, a later call replaces the
 * earlier notification. When the cover art file exists, it becomes the large icon and a big
 * picture, replacing the media style. The Glide get call blocks until the image is decoded, so
 * this must run off the main thread.
 */
fun MainActivity.showLocalMusicNotification(coverArtFilePath: String) {
    val notificationIntent = Intent(this, MainActivity::class.java).apply {
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so that
        // instance receives the intent.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        putExtra("open_local_music", true)
    }

    // FLAG_IMMUTABLE is mandatory from Android 12 on. FLAG_ONE_SHOT lets the intent be sent only
    // once. Request code 1 keeps it apart from a push's intent to the same screen (code 0).
    val pendingIntent: PendingIntent =
        PendingIntent.getActivity(
            this,
            1,
            notificationIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

    val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    val notificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    val builder = androidx.core.app.NotificationCompat.Builder(this, "fcm_new_playlists")
    builder.setVisibility(1)
    builder.setSmallIcon(2131231726)
    builder.setColor(-174560)
    builder.addAction(2131231390, "Play", pendingIntent)
    val mediaStyle = androidx.media.app.NotificationCompat.MediaStyle()
    mediaStyle.setShowActionsInCompactView(0)
    builder.setStyle(mediaStyle)
    builder.setContentTitle(getString(2131887120))
    builder.setAutoCancel(true)
    builder.setContentText(getString(2131887121))
    builder.setSound(soundUri)
    builder.setContentIntent(pendingIntent)
    builder.setPriority(2)

    if (File(coverArtFilePath).exists()) {
        // Loads the cover art synchronously and uses it as large icon and big picture
        val target = Glide.with(this).asBitmap().load(coverArtFilePath).submit()
        val coverArtBitmap: Bitmap? = target.get()
        coverArtBitmap?.let { bitmap ->
            builder.setLargeIcon(bitmap)
            val imageStyle = androidx.core.app.NotificationCompat.BigPictureStyle()
            imageStyle.bigPicture(bitmap)
            builder.setStyle(imageStyle)
        }
        Glide.with(this).clear(target)
    }

    // Channel setup runs only when ApiLevels.atLeastOreo() is true; NotificationChannel and
    // createNotificationChannel exist only from API 26.
    if (ApiLevels.atLeastOreo()) {
        ChannelSupport.prepare()
        NotificationChannels.create().let { channel ->
            NotificationChannels.applyDescription(channel)
            NotificationChannels.applyLights(channel)
            NotificationChannels.applyVibration(channel)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    builder.build().apply {
        // FLAG_AUTO_CANCEL dismisses the notification when it is tapped; DEFAULT_ALL asks for the
        // default sound, vibration and lights on versions that predate channels.
        flags = flags or Notification.FLAG_AUTO_CANCEL
        defaults = Notification.DEFAULT_ALL
    }.also {
        notificationManager?.notify(10, it)
    }
}

/**
 * Returns true only when the name matches none of the eight listed names, ignoring case:
 * "content-type" gives true, while "connection" and "te" give false.
 */
fun isHopByHopHeader(headerName: String): Boolean =
    !headerName.equals("Connection", ignoreCase = true) &&
            !headerName.equals("Keep-Alive", ignoreCase = true) &&
            !headerName.equals("Proxy-Authenticate", ignoreCase = true) &&
            !headerName.equals("Proxy-Authorization", ignoreCase = true) &&
            !headerName.equals("TE", ignoreCase = true) &&
            !headerName.equals("Trailers", ignoreCase = true) &&
            !headerName.equals("Transfer-Encoding", ignoreCase = true) &&
            !headerName.equals("Upgrade", ignoreCase = true)
/**
 * Passed as the session id when generateAudioIfMissing falls back to requestGeneratedAudio.
 */
const val AGFMS_BIN = "agfms.bin"
var musgenOpened = false
/**
 * Runs generateAudio on the main dispatcher and suspends until it returns; the encoding flag goes
 * before the output path, the reverse of this function's parameter order.
 */
suspend fun requestGeneratedAudio(
    context: Context,
    sessionId: String,
    prompt: String,
    outputFileNameWithPath: String,
    performExtraEncoding: String
) = withContext(Dispatchers.Main) {
    generateAudio(context, sessionId, prompt, performExtraEncoding, outputFileNameWithPath)
}
fun logEvent(eventName: String) {
    logAnalyticsEvent(eventName, arrayOf())
}

/**
 * Always logs under the fixed event name purchase_error_empty_details, with method under the key
 * value and message under trigger.
 */
fun logPurchaseError(method: String, message: String) {
    logAnalyticsEvent(
        "purchase_error_empty_details",
        arrayOf(arrayOf("value", method), arrayOf("trigger", message))
    )
}

fun logEventWithValue(eventName: String, value: String) {
    logAnalyticsEvent(eventName, arrayOf(arrayOf("value", value)))
}

fun logEventWithParam(eventName: String, paramName: String, value: String) {
    logAnalyticsEvent(eventName, arrayOf(arrayOf(paramName, value)))
}

/**
 * The six strings form three name and value pairs in order: paramName with paramName2, paramName3
 * with paramName4, and paramName5 with paramName6.
 */
fun logEventWithThreeParams(
    eventName: String,
    paramName: String, paramName2: String,
    paramName3: String, paramName4: String,
    paramName5: String, paramName6: String
) {
    logAnalyticsEvent(eventName, arrayOf(
            arrayOf(paramName, paramName2),
            arrayOf(paramName3, paramName4),
            arrayOf(paramName5, paramName6)))
}

/**
 * When musgenOpened is set, logs the reopen event and shows the generator screen again through
 * setupComposeView; otherwise it only logs musgen_opened and shows a toast, without adding the
 * screen.
 */
fun MainActivity.openMusicGenerator() {
    if (musgenOpened) {
        logEvent("musgen_view_progress_reopened")
        setupComposeView()
        return
    }
    logEvent("musgen_opened")
    ToastHelper.show(this, getString(2131887114))
}

/**
 * True only for content URIs whose authority is MediaStore.AUTHORITY; a null URI, a file URI or a
 * content URI from another provider gives false.
 */
fun isMediaStoreUri(uri: Uri?): Boolean {
    if (uri == null) return false
    if (ContentResolver.SCHEME_CONTENT != uri.scheme) return false
    if (MediaStore.AUTHORITY != uri.authority) return false
    return true
}

/**
 * Keeps insertion order and keeps a repeated element at its first position, so (b, a, b) gives [b,
 * a]; the initial capacity comes from growCapacity applied to the element count.
 */
fun <T> linkedSetOfAll(vararg elements: T): Set<T> =
    elements.toCollection(LinkedHashSet(growCapacity(elements.size)))

/**
 * Returns a value in the inclusive range, although nextInt(from, until) excludes until. When last
 * is below Int.MAX_VALUE, the bound is raised by one: 1..6 becomes nextInt(1, 7). At Int.MAX_VALUE
 * the range is shifted down and the result shifted up: 5..Int.MAX_VALUE draws from 4 until
 * Int.MAX_VALUE and adds 1. Only the full Int range uses plain nextInt(), and an empty range such
 * as 3..1 throws.
 */
fun Random.nextIntInRange(range: IntRange): Int {
    if (range.isEmpty()) {
        throw IllegalArgumentException("Cannot get random in empty range: $range")
    }
    var first = range.first
    var last = range.last
    return if (last < Int.MAX_VALUE) {
        last++
        nextInt(first, last)
    } else if (first > Int.MIN_VALUE) {
        first--
        nextInt(first, last) + 1
    } else {
        nextInt()
    }
}

/**
 * Builds the pin as sha256/ followed by the base64 of the SHA-256 of the certificate's encoded
 * public key, so certificates reissued with the same key keep the same pin.
 */
fun certificatePin(certificate: X509Certificate): String =
    "sha256/" + certificate.publicKeySha256().base64()

/**
 * Copies the receiver and then the elements into a new insertion-ordered set, leaving both inputs
 * unchanged. When elements is a Collection, the capacity is the sum of both sizes; for a plain
 * Iterable, whose size is unknown without iterating, twice the receiver's size is used instead.
 */
fun <T> Set<T>.plusAll(elements: Iterable<T>): LinkedHashSet<T> {
    val elementCount: Int? = if (elements is Collection<*>) elements.size else null
    val capacity = if (elementCount != null) size + elementCount else size * 2
    val result = LinkedHashSet<T>(growCapacity(capacity))
    result.addAll(this)
    result.addAll(elements)
    return result
}

/**
 * Returns an immutable one-element set; adding or removing throws UnsupportedOperationException.
 */
fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)

fun X509Certificate.publicKeySha256(): ByteString {
    val encoded = publicKey.encoded
    return encoded.toByteString().sha256()
}

/**
 * Shrinks each axis by value and clamps at zero, so (8, 4) shrunk by 6 gives (2, 0); a negative
 * value enlarges both axes.
 */
fun CornerRadius.shrink(value: Float): CornerRadius =
    CornerRadius(max(0f, x - value), max(0f, y - value))

/**
 * Returns NaN and the two infinities as fixed words, and otherwise a one-decimal string. digits is
 * always 1, so factor is 10 and the Float.toString branch is taken, which prints exponent form for
 * magnitudes of 10^7 and above.
 */
fun formatWithOneDecimal(value: Float): String {
    if (value.isNaN()) {
        return "NaN"
    }
    if (value.isInfinite()) {
        return if (value < 0f) "-Infinity" else "Infinity"
    }
    val digits = max(1, 0)
    val factor = 10f.pow(digits)
    val shifted = value * factor
    val truncated = floor(shifted).toInt()
    // Halves round up, toward positive infinity, because the floor is taken first. For example,
    // 1.25 gives 12.5, then 13, then "1.3"; -1.25 gives -12.5, then -12, then "-1.2"; -1.27 gives
    // -12.7, then -13, then "-1.3". Values beyond the Int range saturate in toInt.
    val rounded = (if (shifted - truncated >= 0.5f) truncated + 1 else truncated) / factor
    return if (digits > 0) rounded.toString() else rounded.toInt().toString()
}

/**
 * Applies standard sRGB decoding to a channel in 0..1: a linear segment up to 0.04045, then the
 * 2.4 power curve; 0.5 maps to about 0.214.
 */
fun srgbToLinear(value: Float): Float =
    if (value <= 0.04045f) value / 12.92f else ((value + 0.055f) / 1.055f).pow(2.4f)

/**
 * Inverse of srgbToLinear; the double constants are the float values of 1/2.4, 1.055 and 0.055
 * widened to double, so linear 0.214 comes back as about 0.5.
 */
fun linearToSrgb(value: Float): Float =
    if (value <= 0.0031308f) value * 12.92f
    else (value.toDouble().pow(0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()

// Xorwow generator seeded from both halves of the seed, warmed up with 64 draws.
fun seededRandom(seed: Long): cb.e_2 {
    // The seed's low and high 32 bits become two state words, the complement of the low half
    // becomes another, and the last word mixes both halves: seed 1 gives low 1, high 0, inverted
    // -2 and h 1024.
    val low = seed.toInt()
    val high = (seed shr 32).toInt()
    val inverted = low.inv()
    val random = cb.e_2()
    random.c = low
    random.d = high
    random.e = 0
    random.f = 0
    random.g = inverted
    random.h = (low shl 10) xor (high ushr 4)
    if ((high or low or inverted) == 0) {
        throw IllegalArgumentException("Initial state must have at least one non-zero element.")
    }
    repeat(64) {
        random.b()
    }
    return random
}

// Builds the semantics node from the first semantics modifier in the layout node's chain.
fun semanticsNodeOf(layoutNode: F_2, mergingEnabled: Boolean): K0.m_2 {
    // The walk starts at the chain head w.f and follows f links. It is skipped entirely when bit 8
    // is clear in the head's d, and it ends at the first node whose d lacks that bit.
    val head = layoutNode.w.f as e0.n_2
    var node: e0.n_2? = head
    var found: e0.n_2? = null
    if ((head.d and 8) != 0) {
        search@ while (node != null) {
            // A node whose c has bit 8 set is searched depth-first together with its delegates,
            // and the first SemanticsModifierNode found ends the whole search.
            if ((node.c and 8) != 0) {
                var candidate: e0.n_2? = node
                var stack: T.e_2? = null
                while (candidate != null) {
                    if (candidate is SemanticsModifierNode) {
                        found = candidate
                        break@search
                    }
                    // For a D0.m_2 with bit 8 set, its delegates from o onward are scanned. With
                    // exactly one matching delegate, the loop moves to it without using the stack.
                    // With more, the held candidate and every further match are handed to stack.b;
                    // the stack is built once over a 16-slot array. Delegates without bit 8 are
                    // skipped.
                    if ((candidate.c and 8) != 0 && candidate is D0.m_2) {
                        var delegate: e0.n_2? = candidate.o
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.c and 8) != 0) {
                                count++
                                if (count == 1) {
                                    candidate = delegate
                                } else {
                                    if (stack == null) {
                                        stack = T.e_2(arrayOfNulls<e0.n_2>(16))
                                    }
                                    if (candidate != null) {
                                        stack.b(candidate)
                                        candidate = null
                                    }
                                    stack.b(delegate)
                                }
                            }
                            delegate = delegate.f
                        }
                        // count is 1 only when a single delegate matched and candidate already
                        // points at it, so the stack step below is skipped; with zero or several
                        // matches, the next candidate comes from D0.f_2.e(stack).
                        if (count == 1) {
                            continue
                        }
                    }
                    candidate = D0.f_2.e(stack)
                }
            }
            if ((node.d and 8) == 0) {
                break
            }
            node = node.f
        }
    }
    // This throws if no SemanticsModifierNode node was found in the chain, or if m() returns null. A layout node
    // passed here must have both.
    val outerSemantics = ((found!! as SemanticsModifierNode) as e0.n_2).a_5
    val config = layoutNode.m()!!
    return K0.m_2(outerSemantics, mergingEnabled, layoutNode, config)
}

/**
 * Switches to the main dispatcher for showProgress, so callers on background dispatchers can
 * report progress; the caller suspends until it has run.
 */
suspend fun updateProgress(progress: Float) = withContext(Dispatchers.Main) {
    showProgress(progress)
}

/**
 * Animates from 0 to value, and on each frame scrolls by the gap between the animated value and
 * the distance consumed so far. previousValue sums what scrollBy reports as consumed, so it stops
 * growing at an edge: asking for 100 px with only 40 px left returns 40. All deltas run inside one
 * scroll block, which holds the scroll for the whole animation.
 */
suspend fun ScrollableState.animateScrollBy(value: Float, animationSpec: AnimationSpec<Float>): Float {
    var previousValue = 0f
    scroll {
        animate(0f, value, animationSpec = animationSpec) { currentValue, _ ->
            previousValue += scrollBy(currentValue - previousValue)
        }
    }
    return previousValue
}

/**
 * Gives a serializer access to Json-only features; a decoder from any other format makes this
 * throw IllegalStateException, naming that decoder's class.
 */
fun Decoder.asJsonDecoder(): JsonDecoder =
    this as? JsonDecoder ?: throw IllegalStateException(
        "This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got " + this::class
    )

/**
 * Applies the same check to encoders, throwing IllegalStateException for a non-Json encoder.
 */
fun Encoder.asJsonEncoder(): JsonEncoder =
    this as? JsonEncoder ?: throw IllegalStateException(
        "This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got " + this::class
    )

/**
 * Formats a half-open range as [from, until); for example, 5 and 5 give "Random range is empty:
 * [5, 5).".
 */
fun emptyRangeMessage(from: Number, until: Number): String =
    "Random range is empty: [$from, $until)."

fun finishSetBuilder(builder: Pa.i): Pa.i {
    val backing = builder.a
    backing.b()
    return if (backing.i <= 0) Pa.i.b else builder
}

/**
 * Translates only nonblank titles of exactly two characters, and only when a main activity exists
 * and shouldTranslate agrees. The title maps to a string resource id, and a missing or
 * non-positive id leaves the title unchanged.
 */
fun localizeShortTitle(title: String): String {
    var result = title
    if (!title.isBlank() && title.length == 2) {
        val context: Context? = BaseApplication.mainActivity
        if (context != null && ActivityUtils.shouldTranslate(context)) {
            val resId = GenreCatalog2.getGenreIdMap()[title]
            if (resId != null && resId > 0) {
                result = context.getString(resId)
            }
        }
    }
    return result
}

fun intEquals(first: Int, second: Int): Boolean = first == second

/**
 * Returns the path when that file exists. Otherwise it returns the same path with every .flac
 * replaced by .wav, if that file exists, and an empty string if not: with "verse1.flac" missing
 * but "verse1.wav" present, the .wav path is returned. Callers test for the empty string.
 */
fun findExistingAudioFile(path: String): String {
    var result = path
    if (!File(path).exists()) {
        result = if (File(path.replace(".flac", ".wav")).exists()) {
            path.replace(".flac", ".wav")
        } else {
            ""
        }
    }
    return result
}

/**
 * Reads a resource chosen by orientation, counting a square screen as landscape. A dimension is
 * converted to pixels; a fraction is taken of the screen width, so 90% on a 1080 px wide screen
 * gives 972, truncated by toInt. Any other resource type makes the function return -2 at once.
 */
fun dialogWidth(context: Context): Int {
    val displayMetrics = context.resources.displayMetrics
    val isPortrait = displayMetrics.widthPixels < displayMetrics.heightPixels
    val value = TypedValue()
    context.resources.getValue(if (isPortrait) 2131165890 else 2131165889, value, true)
    val dimension: Float = when (value.type) {
        TypedValue.TYPE_DIMENSION -> value.getDimension(displayMetrics)
        TypedValue.TYPE_FRACTION -> {
            val widthPixels = displayMetrics.widthPixels.toFloat()
            value.getFraction(widthPixels, widthPixels)
        }
        else -> return -2
    }
    return dimension.toInt()
}

/**
 * Looks the title up in lower case using the default locale, so "Rock" and "ROCK" find the same
 * entry; a missing or empty translation keeps the title. A blank title, a missing main activity or
 * a false shouldTranslate skips the lookup.
 */
fun localizeTitle(title: String): String {
    var result = title
    if (!title.isBlank()) {
        val activity = BaseApplication.mainActivity
        if (activity != null && ActivityUtils.shouldTranslate(activity)) {
            val translations = GenreCatalog2.translatedTitles
            val translated = translations[title.lowercase(Locale.getDefault())]
            if (translated != null && translated.length > 0) {
                result = translated
            }
        }
    }
    return result
}

fun kotlinx.serialization.KSerializer<*>.orNullable(): kotlinx.serialization.KSerializer<*> = if (!descriptor.isNullable) V_2(this) else this

// Returns the first semantics modifier in the chain that merges its descendants, if any.
fun outerMergingSemantics(layoutNode: F_2): SemanticsModifierNode? {
    // Walks the chain exactly as semanticsNodeOf does, except that a SemanticsModifierNode that
    // does not merge its descendants is skipped rather than returned, and the else-if keeps its
    // delegates from being scanned. The result is null when no merging node is found.
    val head = layoutNode.w.f as e0.n_2
    var node: e0.n_2? = head
    var found: e0.n_2? = null
    if ((head.d and 8) != 0) {
        search@ while (node != null) {
            if ((node.c and 8) != 0) {
                var candidate: e0.n_2? = node
                var stack: T.e_2? = null
                while (candidate != null) {
                    if (candidate is SemanticsModifierNode) {
                        // A SemanticsModifierNode whose c0() is false is neither returned nor descended into. The
                        // walk moves on to the next stacked node.
                        if (candidate.shouldMergeDescendantSemantics) {
                            found = candidate
                            break@search
                        }
                    } else if ((candidate.c and 8) != 0 && candidate is D0.m_2) {
                        var delegate: e0.n_2? = candidate.o
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.c and 8) != 0) {
                                count++
                                if (count == 1) {
                                    candidate = delegate
                                } else {
                                    if (stack == null) {
                                        stack = T.e_2(arrayOfNulls<e0.n_2>(16))
                                    }
                                    if (candidate != null) {
                                        stack.b(candidate)
                                        candidate = null
                                    }
                                    stack.b(delegate)
                                }
                            }
                            delegate = delegate.f
                        }
                        if (count == 1) {
                            continue
                        }
                    }
                    candidate = D0.f_2.e(stack)
                }
            }
            if ((node.d and 8) == 0) {
                break
            }
            node = node.f
        }
    }
    return found as SemanticsModifierNode?
}

// Last element reached when stepping from start towards end.
fun progressionLastElement(start: Int, end: Int, step: Int): Int {
    // For a positive step, last is end minus the non-negative gap between end and start modulo
    // step: start 0, end 10 and step 3 give a gap of 1 and last 9, from the sequence 0, 3, 6, 9. A
    // negative step mirrors this: start 10, end 0 and step -3 give 1. When the progression is
    // empty, with start past end in the step's direction, end is returned unchanged; a zero step
    // throws.
    var last = end
    if (step > 0) {
        if (start < end) {
            // Each % result is shifted into the range 0 until step, because Kotlin's % keeps the
            // sign of the dividend: -7 % 3 is -1, which becomes 2.
            val endMod = (end % step).let { if (it < 0) it + step else it }
            val startMod = (start % step).let { if (it < 0) it + step else it }
            val difference = ((endMod - startMod) % step).let { if (it < 0) it + step else it }
            last -= difference
        }
    } else {
        if (step >= 0) {
            throw IllegalArgumentException("Step is zero.")
        }
        if (start > end) {
            val negatedStep = -step
            val startMod = (start % negatedStep).let { if (it < 0) it + negatedStep else it }
            val endMod = (end % negatedStep).let { if (it < 0) it + negatedStep else it }
            val difference = ((startMod - endMod) % negatedStep).let { if (it < 0) it + negatedStep else it }
            last += difference
        }
    }
    return last
}
