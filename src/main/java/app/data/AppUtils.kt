/*
 * Collects independent helpers: Compose dialogs and a search button, bit packing of two ints into
 * one Long, image header probing through a list of Glide parsers, a blocking JSON POST, a suspend
 * bridge for Play services tasks, WAV chunk scanning for media3 input, Topics response conversion
 * and ktor packet reading. Most functions hold no state of their own and can be called in any
 * order. getOrientation and getImageType share MARK_LIMIT as their rewind budget, coerceRange
 * builds its result with packTextRange, and both WAV functions read chunk headers through
 * A2.j_2.a. configureSession writes to fields on SearchDialogFragment itself rather than to the
 * instance it returns.
 */
package app.data

import android.adservices.topics.GetTopicsResponse
import android.content.Context
import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.media3.common.ParserException
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.ExtractorInput
import androidx.privacysandbox.ads.adservices.topics.EncryptedTopic as SandboxEncryptedTopic
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse as SandboxTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.Topic as SandboxTopic
import com.at.MainActivity
import com.at.R
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.google.android.gms.tasks.Task
import common.AppConfig
import app.core3.ColorPreferences
import app.core3.HttpClients
import app.core3.ViewUtils
import androidx.compose.ui.util.packFloats
import androidx.media3.common.util.Log
import app.ui.dialogs.ChatDialogContent
import app.ui.dialogs.ListItem
import app.ui.dialogs.SearchDialogFragment
import dialogs.dismissDialogContent
import dialogs.gradientDialogContent
import dialogs.onInfoConfirmed
import io.ktor.util.StringValuesBuilder
import io.ktor.utils.io.charsets.decode
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.internal.ChunkBuffer
import io.ktor.utils.io.core.internal.completeReadHead
import io.ktor.utils.io.core.internal.prepareReadFirstHead
import io.ktor.utils.io.core.internal.prepareReadNextHead
import io.ktor.utils.io.core.internal.readPosition
import io.ktor.utils.io.core.internal.writePosition
import io.ktor.utils.io.core.remaining
import io.ktor.utils.io.core.readFully
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.DefaultNames

@Composable
fun showDismissDialog(
    onDismissRequest: () -> Unit
) {
    // With usePlatformDefaultWidth off, the window does not impose the platform dialog width, so
    // the width comes from dismissDialogContent.
    val properties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        usePlatformDefaultWidth = false
    )
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = properties
    ) {
        dismissDialogContent(onDismissRequest)
    }
}

@Composable
fun showGradientDialog(
    firstAction: () -> Unit,
    secondAction: () -> Unit,
    onDismissRequest: () -> Unit
) {
    val context = LocalContext.current
    val firstState = remember { mutableStateOf(false) }
    val secondState = remember { mutableStateOf(false) }
    val panelBrush = Brush.verticalGradient(listOf(ColorPreferences.panelStart, ColorPreferences.panelEnd))
    val headerBrush = Brush.horizontalGradient(listOf(ColorPreferences.headerStart, ColorPreferences.headerEnd))
    val accentBrush = Brush.horizontalGradient(listOf(ColorPreferences.accent, ColorPreferences.accentEnd))
    // The string is looked up once and remembered, so recompositions reuse it instead of calling
    // getString again.
    val message = remember { context.getString(2131887532) }
    // No code here sets this to false, so the dialog stays shown until the caller removes this
    // composable from composition.
    val showDialog = remember { mutableStateOf(true) }
    if (showDialog.value) {
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = true
            )
        ) {
            gradientDialogContent(
                panelBrush, secondAction, headerBrush, accentBrush, firstAction,
                context, message, firstState, secondState
            )
        }
    }
}

@Composable
fun searchIconButton(
    onClick: () -> Unit,
    iconSize: Int,
    modifier: Modifier,
    contentColor: Color = Color.White,
    containerColor: Color = ColorPreferences.accent,
    borderColor: Color = Color.White,
    horizontalPadding: Dp = 16.dp,
    minHeight: Dp = 28.dp,
    searchIcon: ImageVector = Icons.Filled.Search
) {
    // defaultMinSize only sets a floor, so a modifier passed in with a larger size still wins over
    // minHeight and ButtonDefaults.MinWidth.
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minWidth = ButtonDefaults.MinWidth, minHeight = minHeight),
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor
        ),
        border = BorderStroke(1.dp, borderColor),
        contentPadding = PaddingValues(horizontal = horizontalPadding)
    ) {
        // The icon is tinted with the same contentColor as the button, so both change together
        // when the caller overrides it.
        Icon(
            imageVector = searchIcon,
            contentDescription = null,
            modifier = Modifier.size(iconSize.dp),
            tint = contentColor
        )
    }
}

var latestCount = 0L
var cachedTimestamp = 0L

/**
 * Both halves are masked to 32 bits before combining, so a negative low cannot spill into the high
 * word: packInts(1, -1) gives 0x1_FFFFFFFF.
 */
fun packInts(high: Int, low: Int): Long = low.toLong() and 0xFFFFFFFFL or (high.toLong() and 0xFFFFFFFFL shl 32)

/**
 * Splits range into start (high 32 bits) and end (low 32 bits) and clamps each to 0..limit; with
 * limit 5, start 3 and end 9, the result is packTextRange(3, 5).
 */
fun coerceRange(limit: Int, range: Long): Long {
    val start = (range shr 32).toInt()
    val end = (range and 0xFFFFFFFFL).toInt()
    val clampedStart = start.coerceIn(0, limit)
    val clampedEnd = end.coerceIn(0, limit)
    // When neither bound moved, the original Long is returned as is, with no repacking.
    if (clampedStart == start && clampedEnd == end) {
        return range
    }
    return packTextRange(
        start = clampedStart,
        end = clampedEnd
    )
}

@Throws(IOException::class)
fun getOrientation(
    parsers: ArrayList<ImageHeaderParser>,
    stream: InputStream?,
    arrayPool: ArrayPool
): Int {
    if (stream == null) {
        return -1
    }
    // The mark/reset below lets every parser read from the same start; streams lacking mark
    // support are wrapped in a buffered stream from arrayPool.
    var markedStream: InputStream = stream
    if (!markedStream.markSupported()) {
        markedStream = RecyclableBufferedInputStream(markedStream, arrayPool)
    }
    // If a parser reads more than MARK_LIMIT bytes past the mark, reset may throw IOException,
    // which this function declares.
    markedStream.mark(MARK_LIMIT)
    val size = parsers.size
    for (i in 0 until size) {
        val parser = parsers[i]
        // The finally rewinds the stream even when a parser throws, and the exception still leaves
        // the function.
        val orientation = try {
            parser.getOrientation(markedStream, arrayPool)
        } finally {
            markedStream.reset()
        }
        // The first parser that returns something other than -1 decides; later parsers are not
        // tried.
        if (orientation != -1) {
            return orientation
        }
    }
    return -1
}

/**
 * Sends json as a POST to AppConfig.apiUrl with a bearer Authorization header and returns the raw
 * response body; execute() is synchronous, so the calling thread blocks until the reply arrives.
 */
fun postJsonRequest(json: String): ByteArray {
    try {
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val body = json.toRequestBody(mediaType)
        val apiUrl = AppConfig.apiUrl

        val request = Request.Builder()
            .url(apiUrl)
            .post(body)
            .addHeader(
                "Authorization",
                "Bearer ${AppConfig.apiKey}"
            )
            .addHeader("User-Agent", DefaultNames.generateName())
            .build()

        val response = HttpClients.instance().forBaseUrl(apiUrl).newCall(request).execute()

        // use closes the response on every path, including the throw for a non-success status.
        response.use {
            if (!response.isSuccessful) throw Exception("Unexpected code $response")

            return response.body!!.bytes()
        }
    } catch (e: Exception) {
        println("Error during request: ${e.message}")
        return ByteArray(0)
    }
}

@Throws(IOException::class)
fun getImageType(
    parsers: ArrayList<ImageHeaderParser>,
    stream: InputStream?,
    arrayPool: ArrayPool
): ImageType {
    if (stream == null) {
        return ImageType.UNKNOWN
    }
    var markedStream: InputStream = stream
    if (!markedStream.markSupported()) {
        markedStream = RecyclableBufferedInputStream(markedStream, arrayPool)
    }
    // Shares MARK_LIMIT and the rewind rules with getOrientation; here the first type other than
    // UNKNOWN wins.
    markedStream.mark(MARK_LIMIT)
    val size = parsers.size
    for (i in 0 until size) {
        val parser = parsers[i]
        val type = try {
            parser.getType(markedStream)
        } finally {
            markedStream.reset()
        }
        if (type != ImageType.UNKNOWN) {
            return type
        }
    }
    return ImageType.UNKNOWN
}

@Throws(IOException::class)
fun getImageTypeFromBuffer(
    parsers: ArrayList<ImageHeaderParser>,
    buffer: ByteBuffer?
): ImageType {
    if (buffer == null) {
        return ImageType.UNKNOWN
    }
    // The buffer is handed to each parser in turn and rewound after each one, like the stream
    // variant.
    val size = parsers.size
    for (i in 0 until size) {
        val parser = parsers[i]
        val type = try {
            parser.getType(buffer)
        } finally {
            // Rewind through Buffer so the call also resolves on older runtimes.
            (buffer as Buffer).position(0)
        }
        // The position is reset to 0, not to where the buffer stood on entry, so a buffer passed
        // with a nonzero position ends at 0.
        if (type != ImageType.UNKNOWN) {
            return type
        }
    }
    return ImageType.UNKNOWN
}

fun packTextRange(
    start: Int,
    end: Int
): Long {
    // Both bounds must be nonnegative, which is why start needs no 32-bit mask before the shift,
    // unlike packInts.
    require(start >= 0) { "start cannot be negative. [start: $start, end: $end]" }
    require(end >= 0) { "end cannot be negative. [start: $start, end: $end]" }
    val textRange = end.toLong() and 0xFFFFFFFFL or (start.toLong() shl 32)
    return textRange
}

fun StringValuesBuilder.addAllHeaders(
    builder: StringValuesBuilder
) {
    // appendAll adds to any values the receiver already holds for a key; nothing is replaced.
    for (entry in builder.entries()) {
        appendAll(entry.key, entry.value)
    }
}

suspend fun <T> Task<T>.awaitTask(): T {
    // Task already finished: return or throw its outcome directly.
    if (isComplete) {
        val exception = exception
        if (exception != null) {
            throw exception
        }
        // Reached only when the task has no exception, so a cancelled task surfaces as
        // CancellationException.
        if (isCanceled) {
            throw CancellationException("Task $this was cancelled normally.")
        }
        return result
    } else {
        // Otherwise suspend until the task completes; the listener runs on the completing thread.
        return suspendCancellableCoroutine { cont ->
            addOnCompleteListener(Executor { it.run() }) { task ->
                val error = task.exception
                // The exception is checked first, so a task holding an exception resumes with it
                // even if it also reports cancellation.
                if (error == null) {
                    if (task.isCanceled) {
                        // Cancelling the continuation makes the suspended caller see
                        // CancellationException, as in the completed-task branch.
                        cont.cancel()
                    } else {
                        cont.resume(task.result)
                    }
                } else {
                    cont.resumeWithException(error)
                }
            }
        }
    }
}

fun isWavHeader(input: ExtractorInput): Boolean {
    val scratch = ParsableByteArray(8)
    // The chunk header is read first; the form type is peeked after it.
    val chunkHeader = A2.j_2.a(input, scratch)
    // "RIFF" or "RF64"
    if (chunkHeader.a != 1380533830 && chunkHeader.a != 1380333108) return false
    // peekFully does not advance the read position of input, so the form type is inspected without
    // consuming it.
    input.peekFully(scratch.data, 0, 4, false)
    // scratch was filled by the header read, so its position is reset before readInt takes the
    // four newly peeked bytes.
    scratch.setPosition(0)
    val formType = scratch.readInt()
    // "WAVE"
    if (formType != 1463899717) {
        Log.e("WavHeaderReader", "Unsupported form type: $formType")
        return false
    }
    return true
}

fun toTopicsResponse(
    response: GetTopicsResponse
): SandboxTopicsResponse {
    // Both lists are copied field by field in their original order into the androidx types.
    val topics = response.topics.map { topic ->
        SandboxTopic(
            taxonomyVersion = topic.taxonomyVersion,
            modelVersion = topic.modelVersion,
            topicId = topic.topicId
        )
    }
    val encryptedTopics = response.encryptedTopics.map { topic ->
        SandboxEncryptedTopic(
            encryptedTopic = topic.encryptedTopic,
            keyIdentifier = topic.keyIdentifier,
            encapsulatedKey = topic.encapsulatedKey
        )
    }
    return SandboxTopicsResponse(topics, encryptedTopics)
}

/**
 * toIndex equal to size passes, as an exclusive upper bound; a negative toIndex is not checked
 * here.
 */
fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}

fun createResourceProvider(context: Context): R0.g_2 {
    val loader = R0.a_2(context, 0)
    // The value given to R0.b_2 comes from R0.n_2.a.a on API 31 and above and is 0 on older
    // versions.
    val profileId = if (Build.VERSION.SDK_INT >= 31) R0.n_2.a.a(context) else 0
    val interceptor = R0.b_2(profileId)
    return R0.g_2(loader, interceptor)
}

private const val MARK_LIMIT = 5 * 1024 * 1024

fun showInfoDialog(activity: MainActivity) {
    val onConfirm: () -> Unit = { onInfoConfirmed(activity) }
    val licenseResId = activity.getString(R.string.licenseGPL3)
    val text = activity.getString(R.string.show_licence_info_yes)
    val dialog = android.app.Dialog(activity)

    // The Compose content is hosted in the platform Dialog created above, through
    // ViewUtils.showComposeDialog.
    ViewUtils.showComposeDialog(activity, dialog) {
        ChatDialogContent(activity, dialog, { onConfirm() }, licenseResId, text, 1)(currentComposer, 0)
    }
}

fun configureSession(
    items: ArrayList<ListItem>,
    title: String,
    hint: String,
    selectable: Boolean,
    listener: (Any?) -> Any?
): SearchDialogFragment {
    val dialog = SearchDialogFragment()

    // These values are set on SearchDialogFragment itself, not on the new instance, so each call
    // replaces what the previous call set.
    SearchDialogFragment.title = title
    SearchDialogFragment.hint = hint
    SearchDialogFragment.items = items
    SearchDialogFragment.selectable = selectable
    SearchDialogFragment.listener = listener

    val titles = ArrayList<Any?>()
    for (item in items) {
        titles.add(item.title)
    }

    // The fragment is only created here; showing it is left to the caller.
    return dialog
}

@Throws(ParserException::class)
fun findWavChunk(
    targetChunkId: Int,
    input: ExtractorInput,
    scratch: ParsableByteArray
): A2.j_2 {
    var header = A2.j_2.a(input, scratch)

    // Chunks are skipped until one with the target id is found; if none is, the loop ends only
    // when reading a header fails.
    while (header.a != targetChunkId) {
        Log.w("WavHeaderReader", "Ignoring unknown WAV chunk: " + header.a)
        // The skip covers the 8-byte header plus the payload; a chunk with b = 5 skips 14 bytes in
        // total.
        var bytesToSkip = 8L + header.b
        // Chunks with an odd size carry one pad byte.
        if (header.b % 2L != 0L) bytesToSkip = 9L + header.b
        // skipFully takes an Int, so skip lengths above Int.MAX_VALUE are rejected before the
        // conversion would overflow.
        if (bytesToSkip > Int.MAX_VALUE) {
            throw ParserException.createForUnsupportedContainerFeature("Chunk is too large (~2GB+) to skip; id: ${header.a}")
        }
        input.skipFully(bytesToSkip.toInt())
        header = A2.j_2.a(input, scratch)
    }

    return header
}

fun getThemeResourceId(
context: Context,
themeAttrId: Int
): Int {
    // Reads themeAttrId from the Animation_Activity style rather than from the context's theme;
    // getResourceId returns -1 when the style does not define it.
    val attrs = context.obtainStyledAttributes(
        android.R.style.Animation_Activity,
        intArrayOf(themeAttrId)
    )
    val themeId = attrs.getResourceId(0, -1)
    // The TypedArray is recycled before returning, after the single value has been read out.
    attrs.recycle()
    return themeId
}

/**
 * Splits range into start and end as packTextRange stores them and repacks both as floats: start 2
 * and end 7 become packFloats(2f, 7f).
 */
fun normalizeRange(range: Long): Long {
    val start = (range shr 32).toInt()
    val end = (range and 0xFFFFFFFFL).toInt()
    return packFloats(start.toFloat(), end.toFloat())
}

fun ByteReadPacket.readText(
    charset: Charset
): String = charset.newDecoder().decode(this)

fun ByteReadPacket.readAllBytes(): ByteArray {
    val remaining = remaining

    // A ByteArray is indexed by Int, so larger packets are rejected before allocating.
    if (remaining > Int.MAX_VALUE.toLong()) {
        throw IllegalArgumentException("Unable to convert to a ByteArray: packet is too big")
    }

    var sz = remaining.toInt()
    val dst: ByteArray

    if (sz != 0) {
        dst = ByteArray(sz)
        var offset = 0

        val first = prepareReadFirstHead(1)
        if (first != null) {
            var cur: ChunkBuffer = first
            // The current head is released only while it is still owned by this loop.
            var release = true
            try {
                while (true) {
                    // Each head holds writePosition minus readPosition unread bytes; with a
                    // 10-byte packet split into 6 and 4, the first pass copies 6 and the second
                    // copies 4.
                    val readSize = minOf(sz, cur.writePosition - cur.readPosition)
                    cur.readFully(dst, offset, readSize)
                    sz -= readSize
                    offset += readSize

                    if (sz > 0) {
                        release = false
                        // When no next head exists, release is still false, so the finally does
                        // not complete cur a second time.
                        cur = prepareReadNextHead(cur) ?: break
                        release = true
                    } else break
                }
            } finally {
                if (release) completeReadHead(cur)
            }
        }

        // Bytes still missing after the last head mean the packet ran short of its reported
        // remaining count.
        if (sz > 0) {
            throw EOFException("Premature end of stream: expected $sz bytes")
        }
    } else {
        dst = ByteArray(0)
    }

    return dst
}
