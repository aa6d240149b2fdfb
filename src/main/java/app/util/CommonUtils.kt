package app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build

import androidx.fragment.app.FragmentActivity

import com.at.BaseApplication
import com.at.MainActivity
import com.at.ui.submit.SubmitActivity
import com.at.ui.submit.SubmitRadioActivity

import java.io.File
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Collections
import java.util.Date

import app.player.helpers.ComposeHeaderLambda
import app.player.helpers.YoutubeLoginDialogAction
import app.player.helpers.YoutubeLoginDialogFactory

import app.browser.BrowserItem
import app.ui.dialogs.ClickHandler
import app.ui.dialogs.PairedActionContent
import app.core3.TextFormatter
import app.core3.ViewUtils
import track.resolve.Track
import app.core2.ErrorReporter

import kotlin.coroutines.coroutineContext
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.viewModelFactory
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.KClass
import kotlin.reflect.KTypeProjection
import kotlin.reflect.javaType
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Headers
import okhttp3.internal.toNonNegativeInt

var buildTag = "F632902D"

fun parseCacheControl(headers: Headers): Cb.i {
    val size = headers.size
    var directives = true
    var headerPlaintext: String? = null
    
    var noCache = false
    var noStore = false
    // -1 marks an absent directive and is also the default given to toNonNegativeInt for max-age,
    // s-maxage and min-fresh.
    var maxAgeSeconds = -1
    var sMaxAgeSeconds = -1
    var isPrivate = false
    var isPublic = false
    var mustRevalidate = false
    var maxStaleSeconds = -1
    var minFreshSeconds = -1
    var onlyIfCached = false
    var noTransform = false
    var immutable = false
    
    var i = 0
    while (i < size) {
        val headerName = headers.name(i)
        val headerValue = headers.value(i)
        
        if (headerName.equals("Cache-Control", ignoreCase = true)) {
            if (headerPlaintext == null) {
                headerPlaintext = headerValue
            } else {
                directives = false
            }
        } else {
            if (!headerName.equals("Pragma", ignoreCase = true)) {
                i++
                continue
            }
            directives = false
        }
        
        var pos = 0
        val limit = headerValue.length
        
        while (pos < limit) {
            val tokenStart = pos
            var tokenEnd = pos
            // A token ends at '=', ',' or ';'. Example "max-age=60, private": the token is
            // "max-age" (indices 0 to 6) and tokenEnd stops on '=' at index 7.
            while (tokenEnd < limit && headerValue[tokenEnd] !in "=,;") {
                tokenEnd++
            }
            
            val token = headerValue.substring(tokenStart, tokenEnd).trim()
            
            var parameter: String? = null
            
            // A token without '=' has no parameter, and parsing resumes after its delimiter. A
            // leading delimiter gives an empty token, which matches no directive and is simply
            // skipped.
            if (tokenEnd == limit || headerValue[tokenEnd] == ',' || headerValue[tokenEnd] == ';') {
                pos = tokenEnd + 1
            } else {
                var valueStart: Int
                valueStart = tokenEnd + 1
                while (valueStart < limit) {
                    val c = headerValue[valueStart]
                    if (c == ' ' || c == '\t') {
                        valueStart++
                    } else {
                        break
                    }
                }
                
                if (valueStart < limit && headerValue[valueStart] == '"') {
                    // An unclosed quote runs to the end of the header.
                    val quoteEnd = headerValue.indexOf('"', valueStart + 1).takeIf { it != -1 } ?: headerValue.length
                    parameter = headerValue.substring(valueStart + 1, quoteEnd)
                    pos = quoteEnd + 1
                } else {
                    // An unquoted value runs to the next ',' or ';'. In "max-age=60, private" the
                    // value is "60" and pos stops on the ',' at index 10. The next pass reads that
                    // comma as an empty token, then reads "private".
                    var eqEnd = valueStart
                    while (eqEnd < limit && headerValue[eqEnd] !in ",;") {
                        eqEnd++
                    }
                    parameter = headerValue.substring(valueStart, eqEnd).trim()
                    pos = eqEnd
                }
            }
            
            if (token.equals("no-cache", ignoreCase = true)) {
                noCache = true
            } else if (token.equals("no-store", ignoreCase = true)) {
                noStore = true
            } else if (token.equals("max-age", ignoreCase = true)) {
                maxAgeSeconds = parameter.toNonNegativeInt(-1)
            } else if (token.equals("s-maxage", ignoreCase = true)) {
                sMaxAgeSeconds = parameter.toNonNegativeInt(-1)
            } else if (token.equals("private", ignoreCase = true)) {
                isPrivate = true
            } else if (token.equals("public", ignoreCase = true)) {
                isPublic = true
            } else if (token.equals("must-revalidate", ignoreCase = true)) {
                mustRevalidate = true
            } else if (token.equals("max-stale", ignoreCase = true)) {
                // A bare max-stale with no usable number defaults to Integer.MAX_VALUE, so any
                // staleness is accepted.
                maxStaleSeconds = parameter.toNonNegativeInt(Integer.MAX_VALUE)
            } else if (token.equals("min-fresh", ignoreCase = true)) {
                minFreshSeconds = parameter.toNonNegativeInt(-1)
            } else if (token.equals("only-if-cached", ignoreCase = true)) {
                onlyIfCached = true
            } else if (token.equals("no-transform", ignoreCase = true)) {
                noTransform = true
            } else if (token.equals("immutable", ignoreCase = true)) {
                immutable = true
            }
        }
        
        i++
    }
    
    val plaintext = if (directives) headerPlaintext else null
    return Cb.i(
        noCache,
        noStore,
        maxAgeSeconds,
        sMaxAgeSeconds,
        isPrivate,
        isPublic,
        mustRevalidate,
        maxStaleSeconds,
        minFreshSeconds,
        onlyIfCached,
        noTransform,
        immutable,
        plaintext
    )
}

/**
 * Loads the class by name and builds it with its no-argument constructor. A missing class becomes
 * an IllegalArgumentException, and each of the four reflective failures is rethrown through
 * throwModuleInstantiationError.
 */
fun loadGlideModule(className: String): com.bumptech.glide.module.GlideModule {
    val clazz = try {
        Class.forName(className)
    } catch (e: ClassNotFoundException) {
        throw IllegalArgumentException("Unable to find GlideModule implementation", e)
    }
    val instance = try {
        clazz.getDeclaredConstructor().newInstance()
    } catch (e: InstantiationException) {
        throwModuleInstantiationError(clazz, e)
    } catch (e: IllegalAccessException) {
        throwModuleInstantiationError(clazz, e)
    } catch (e: NoSuchMethodException) {
        throwModuleInstantiationError(clazz, e)
    } catch (e: InvocationTargetException) {
        throwModuleInstantiationError(clazz, e)
    }
    // A class made that is not a GlideModule is rejected.
    return instance as? com.bumptech.glide.module.GlideModule
        ?: throw RuntimeException("Expected instanceof GlideModule, but found: $instance")
}

fun putNullableBoolean(target: JsonObjectBuilder, key: String, value: Boolean?) {
    // A null Boolean is written as JsonNull rather than leaving the key out.
    target.put(key, if (value == null) JsonNull else JsonPrimitive(value))
}

fun putNullableString(target: JsonObjectBuilder, key: String, value: String?) {
    // JsonPrimitive on a null String already returns JsonNull, so no branch is needed here.
    target.put(key, JsonPrimitive(value))
}

/**
 * Returns a view sharing the buffer's bytes that starts at position and is length bytes long.
 * Example: position 4 and length 8 cover source bytes 4 to 11 as indices 0 to 7.
 */
fun sliceBuffer(buffer: ByteBuffer, position: Int, length: Int): ByteBuffer {
    // Working on a duplicate leaves the caller's position and limit untouched. Position must not
    // exceed the current limit, and position + length must not exceed capacity, or the setters
    // throw.
    val duplicate = buffer.duplicate()
    duplicate.position(position)
    duplicate.limit(position + length)
    return duplicate.slice()
}

/**
 * Returning Nothing lets the catch branches in loadGlideModule type-check as expressions.
 */
fun throwModuleInstantiationError(clazz: Class<*>, cause: ReflectiveOperationException): Nothing {
    throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", cause)
}

fun <K, V> singletonFirstEntry(map: Map<K, V>): Map<K, V> {
    // An empty map makes next() throw NoSuchElementException. Which entry counts as first depends
    // on the map's iteration order, and the result is an immutable singleton.
    val firstEntry = map.entries.iterator().next()
    return Collections.singletonMap(firstEntry.key, firstEntry.value)
}

fun truncateToSeconds(date: Date?): Date? {
    // Integer division drops the milliseconds: 1234567 ms becomes 1234000. Before the epoch it
    // rounds toward zero, so -1500 becomes -1000.
    return if (date == null) null else Date(date.time / 1000L * 1000L)
}

fun toWavFileName(fileName: String): String {
    // Replaces every occurrence, case-sensitively: "a.flac.flac" becomes "a.wav.wav", while
    // ".FLAC" is left unchanged.
    return fileName.replace(".flac", ".wav", ignoreCase = false)
}

// Packs the raw bits of both floats into one long, the first in the high half.
fun packFloatPair(first: Float, second: Float): Long {
    // The mask is needed because toLong sign-extends. For second = -1f the raw bits 0xBF800000
    // widen to 0xFFFFFFFFBF800000, which would overwrite the high half without the and.
    val packed = (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xFFFFFFFFL)
    return packed
}

/**
 * Gives exactly the same result as packFloatPair, computed without the temporary.
 */
fun packFloatPairRaw(first: Float, second: Float): Long {
    return (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xFFFFFFFFL)
}

// Drives the composer directly: shows a dialog and registers a disposable effect for it.
fun ComposeCheckableGroup(label: () -> Unit, onDismiss: () -> Unit, composer: Composer, changed: Int) {
    composer.startRestartGroup(295714414)
    // If neither argument changed and the incoming changed adds no bits, this is 2 | 16 = 18. Then
    // (18 and 19) == 18, so the body is skipped while the composer allows skipping.
    val composition = (if (composer.changed(label)) 4 else 2) or changed or (if (composer.changed(onDismiss)) 32 else 16)
    
    if ((composition and 19) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        composer.startReplaceGroup(1229375830)
        // The Boolean state is created as false only on the first composition and is reused
        // afterwards. The header lambda and the ClickHandler share the same instance.
        var key = composer.rememberedValue()
        
        val symbol = Composer.Empty
        if (key == symbol) {
            key = mutableStateOf(false, structuralEqualityPolicy())
            composer.updateRememberedValue(key)
        }
        
        @Suppress("UNCHECKED_CAST")
        val parent = key as MutableState<Boolean>
        composer.endReplaceGroup()
        val config2 = DialogProperties(true, true, true)
        val child = ComposeHeaderLambda(label, parent, 1)
        val composableLambda = composableLambda(composer, -704181897, true, child)
        // Moves the onDismiss change bits into the lowest argument slot. With composition 18 this
        // gives (2 and 14) or 432 = 434.
        val argsChangeMask = (composition shr 3 and 14) or 432
        Tb.b_2.b(onDismiss, config2, composableLambda, composer, argsChangeMask, 0)
        composer.startReplaceGroup(1229460225)
        
        var config3 = composer.rememberedValue()
        if (config3 == symbol) {
            config3 = ClickHandler(parent, 12)
            composer.updateRememberedValue(config3)
        }
        
        val processor = config3 as ClickHandler
        composer.endReplaceGroup()
        R.G_2.a(Unit, processor, composer)
    }
    // A non-null scope means this group can recompose. It is given PairedActionContent built from
    // the same label, onDismiss and changed values.
    val releaseProcessor = composer.endRestartGroup()
    if (releaseProcessor != null) {
        val stateKey = PairedActionContent(label, onDismiss, changed, 1)
        releaseProcessor.updateScope(stateKey)
    }
}

/**
 * Runs every function present in completion after invoker.a returns, in list order. A throw does
 * not stop the rest, because Throwable, cancellation included, is caught. The first error is
 * rethrown at the end with later ones attached as suppressed.
 */
suspend fun invokeAllSuspending(block: List<Any?>, invoker: H1.n_2) {
    val completion = ArrayList<suspend () -> Unit>()
    val capturedCompletion = H1.i(block, completion, null)
    invoker.a(capturedCompletion)
    
    var error: Throwable? = null
    for (func in completion) {
        try {
            func()
        } catch (e: Throwable) {
            if (error == null) {
                error = e
            } else {
                error.addSuppressed(e)
            }
        }
    }
    
    if (error != null) {
        throw error
    }
}

@OptIn(ExperimentalStdlibApi::class)
fun toJavaType(token: TypeInfo): TypeInfo {
    // Takes the first type argument, so a token for List<String> yields TypeInfo for String. A
    // null kotlinType or a star projection fails the !!, and a type-parameter classifier fails the
    // KClass cast.
    val kType = (token.kotlinType!!.arguments[0] as KTypeProjection).type!!
    val classifier = kType.classifier as KClass<*>
    val javaType = kType.javaType
    return TypeInfo(classifier, javaType, kType)
}

fun createViewModelFactory(ownerType: jb.K_2): ViewModelProvider.Factory {
    // ownerType and 11 go to m2.x_2, and the result is the builder given to viewModelFactory.
    val closure = m2.x_2(ownerType, 11)
    return viewModelFactory(closure)
}

// Waits with the final pass until no change of the event is still pressed.
suspend fun AwaitPointerEventScope.awaitFinalState() {
    // Starts from the current event, so it returns without suspending when nothing is pressed.
    var changes = currentEvent.changes as List<*>
    while (changes.any { (it as PointerInputChange).pressed }) {
        changes = (awaitPointerEvent(PointerEventPass.Final) as PointerEvent).changes as List<*>
    }
}

suspend fun collectInContext(scope: PointerInputScope, fn: suspend AwaitPointerEventScope.() -> Unit) {
    var continuation = coroutineContext
    scope.awaitPointerEventScope(B.d0_2(continuation, fn, null))
}

fun clearCachedMedia(ctx: MainActivity) {
    val cacheNames = listOf(
        "sfx.wav",
        "sfx2.wav",
        "vocals.wav",
        "vocals2.wav",
        "coverart.webp",
        "intro.flac",
        "verse1.flac",
        "verse2.flac",
        "outro.flac",
        toWavFileName("intro.flac"),
        toWavFileName("intro.flac"),
        toWavFileName("verse1.flac"),
        toWavFileName("verse2.flac"),
        toWavFileName("outro.flac"),
        "details.txt",
        "description.txt"
    )
    
    for (cacheName in cacheNames) {
        // Files are resolved in the app's private files directory. Missing ones are skipped, and
        // the result of delete is ignored, so a failed delete goes unreported.
        val file = File(ctx.getFilesDir(), cacheName)
        if (file.exists()) {
            file.delete()
        }
    }
}

/**
 * Copies dest.remaining() bytes from absolute index startIndex of buffer into dest at its
 * position, advancing only dest. Example: startIndex 10 with 4 bytes remaining copies source bytes
 * 10 to 13.
 */
fun copyBufferRange(buffer: ByteBuffer, dest: ByteBuffer, startIndex: Int) {
    val length = dest.remaining()
    
    // The array fast path needs both buffers array-backed and writable, since array() throws on
    // read-only buffers. arrayOffset accounts for buffers that start partway into their backing
    // array.
    if (buffer.hasArray() && !buffer.isReadOnly && dest.hasArray() && !dest.isReadOnly) {
        val destPos = dest.position()
        System.arraycopy(
            buffer.array(), buffer.arrayOffset() + startIndex,
            dest.array(), dest.arrayOffset() + destPos,
            length
        )
        dest.position(destPos + length)
    } else {
        val source = buffer.duplicate()
        // The limit is set before the position so that a startIndex beyond the old limit is not
        // rejected. Working on a duplicate keeps the caller's position unchanged.
        source.limit(startIndex + length)
        source.position(startIndex)
        dest.put(source)
    }
}

fun intsEqual(a: Int, b: Int): Boolean {
    return a == b
}

/**
 * Reads the "_data" column of the first row. It returns "" when the cursor is null or empty, or
 * when anything throws; errors go to ErrorReporter, and use closes the cursor.
 */
fun queryFilePath(context: FragmentActivity, uri: Uri, selection: String?, selectionArgs: Array<String>?): String {
    var path = ""
    val projection = arrayOf("_data")
    try {
        val contentResolver = context.getContentResolver()
        contentResolver.query(uri, projection, selection, selectionArgs, null as String?).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow("_data")
                path = cursor.getString(columnIndex)
            }
        }
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
    return path
}

fun queryDisplayName(context: Context, uri: Uri): String {
    var result = ""
    
    // Only content URIs are queried. A missing display-name column, no rows or an empty name fall
    // through to the path fallback, and query exceptions here are not caught.
    if ((uri.scheme == "content")) {
        val c = context.contentResolver.query(
            uri,
            null as Array<String>?,
            null as String?,
            null as Array<String>?,
            null as String?
        )
        if (c != null) {
            result = c.use { c2 ->
                val preParsed = c2.getColumnIndex("_display_name")
                if (preParsed >= 0 && c2.moveToFirst()) {
                    c2.getString(preParsed)
                } else {
                    ""
                }
            }
        }
    }
    
    if (result.length == 0) {
        // Takes the last path segment: "/docs/a/song.mp3" gives "song.mp3", and a null path gives
        // "".
        val str = uri.path ?: ""
        val lastIndexOf = str.lastIndexOf('/')
        result = if (lastIndexOf != -1) str.substring(lastIndexOf + 1) else str
    }
    return result
}

/**
 * Looks up the row whose "_data" equals filePath and returns its "_id" from the first match. It
 * returns -1 when the query yields no cursor or no rows.
 */
fun findMediaIdByPath(application: BaseApplication, contentUri: Uri, filePath: String): Long {
    val projection = arrayOf("_id", "_data")
    val selection = "_data=?"
    val cursor = application.getContentResolver().query(
        contentUri, projection, selection as String?, arrayOf(filePath), null as String?
    ) ?: return -1
    
    val mediaId = if (cursor.count > 0) {
        cursor.moveToFirst()
        cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
    } else -1L
    
    cursor.close()
    return mediaId
}

fun <T> getOptionalValue(map: SemanticsConfiguration, key: SemanticsPropertyKey<T>): T? {
    @Suppress("UNCHECKED_CAST")
    return map.getOrNull(key)
}

val Context.isAutomotive: Boolean
    get() {
        val pm = getPackageManager()
        if (isAutomotiveCache == null) {
            // Automotive needs API 26 or later plus the system feature. The answer is cached
            // process-wide from whichever Context reads it first.
            isAutomotiveCache = Build.VERSION.SDK_INT >= 26 && pm.hasSystemFeature("android.hardware.type.automotive")
        }
        return isAutomotiveCache!!
    }

val Resources?.isLargeScreen: Boolean
    get() {
        // A null Resources returns false without touching the cache.
        if (this == null) return false
        
        if (isLargeScreenCache == null) {
            isLargeScreenCache = (configuration.screenLayout and 15) <= 3 && configuration.smallestScreenWidthDp >= 600
        }
        
        return isLargeScreenCache!!
    }

val Context.isTablet: Boolean
    get() {
        val screenWidthDp = resources?.run {
            if (isTabletCache == null) {
                // The second check runs only when the masked layout value is 3 or less.
                // isLargeScreen keeps its own separate cache, and a null resources gives false.
                isTabletCache = (configuration.screenLayout and 15) > 3 || isLargeScreen
            }
            isTabletCache!!
        } ?: false
        return screenWidthDp
    }

val Context.isTelevision: Boolean
    get() {
        val pm = getPackageManager()
        if (isTelevisionCache == null) {
            // Any one of the three system features is enough to count as a television.
            isTelevisionCache = pm.hasSystemFeature("com.google.android.tv")
                    || pm.hasSystemFeature("android.hardware.type.television")
                    || pm.hasSystemFeature("android.software.leanback")
        }
        return isTelevisionCache!!
    }

// Enlarges a requested size by the 0.75 load factor; negative sizes pass through.
fun growCapacity(oldCapacity: Int): Int {
    return when {
        // Traced: 2 becomes 3, and 12 becomes (int)(12 / 0.75 + 1) = 17. From 1073741824 upward
        // the result is Int.MAX_VALUE, so the float math cannot overflow.
        oldCapacity >= 0 -> if (oldCapacity < 3) {
            oldCapacity + 1
        } else if (oldCapacity < 1073741824) {
            (oldCapacity / 0.75f + 1.0f).toInt()
        } else {
            2147483647
        }
        else -> oldCapacity
    }
}

val BrowserItem.toDownloadItem: Track
    get() {
        // Builds a fresh Track with the item's path and a title derived from that path. The artist
        // is set to an empty string.
        val downloadItem = Track()
        val currentPath = path
        downloadItem.setPath(currentPath)
        downloadItem.title = TextFormatter.titleFromPath(currentPath)
        downloadItem.artist = ""
        return downloadItem
    }

val <K, V> Pair<K, V>.toMap: Map<K, V>
    get() {
        // Collections.singletonMap gives an immutable one-entry map.
        val genres = Collections.singletonMap(first, second)
        return genres
    }

fun wrapWithMessage(s: String, e: Exception): RuntimeException {
    // The message embeds e.toString(), for example "load failed: java.io.IOException: boom".
    // initCause succeeds because this constructor leaves the cause unset.
    val message = "$s: $e"
    val wrapper = RuntimeException(message)
    wrapper.initCause(e)
    return wrapper
}

fun openSubmitActivity(a: Activity) {
    // prepareForSubmit runs only when the caller is MainActivity; other activities start the
    // screen directly.
    if (a is MainActivity) {
        MainActivity.prepareForSubmit()
    }
    a.startActivity(Intent(a, SubmitActivity::class.java).setFlags(268435456))
}

fun openSubmitRadioActivity(activity: Activity) {
    if (activity is MainActivity) {
        MainActivity.prepareForSubmit()
    }
    activity.startActivity(Intent(activity, SubmitRadioActivity::class.java).setFlags(268435456))
}

fun startYoutubeLogin(activity: MainActivity) {
    // The event is logged before the dialog is built. One Dialog instance is both captured by the
    // composable content and passed to showComposeDialog.
    logAnalyticsEvent("youtube_login_started")
    val openCompose = YoutubeLoginDialogFactory(activity, 0)
    
    val browserExpanded = Dialog(activity)
    val originalOpenCompose = YoutubeLoginDialogAction(openCompose, browserExpanded, 1)
    val shell = 503615405
    
    val loginHandler = composableLambdaInstance(shell, true, originalOpenCompose)
    ViewUtils.showComposeDialog(activity, browserExpanded, loginHandler)
}

var cachedFlag: Boolean? = null
/**
 * These caches are null until the matching device-check property first reads them; from then on
 * that value is returned without recomputing.
 */
var isTabletCache: Boolean? = null
var cachedLayoutFlag: Boolean? = null
var isLargeScreenCache: Boolean? = null
var cachedFeatureFlag: Boolean? = null
var isAutomotiveCache: Boolean? = null
var isTelevisionCache: Boolean? = null
