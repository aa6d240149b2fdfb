/*
 * Collects unrelated top-level helpers: OkHttp response checks, string and byte formatting,
 * serialization and coroutine plumbing, buffer copying, and hand-written Compose functions that
 * pass bit-packed change flags. The dialog functions form a chain: showDialog and showTitledDialog
 * each build content and pass it to showDialogWindow, which creates and remembers the window host,
 * and dialogLayout emits a layout node for content. The lyrics path runs from openTagEditor
 * through showLyricsOrDefault to showLyrics, which falls back to searchLyrics. State shared
 * between calls lives in file-level fields, such as fallbackAllowed, which gates
 * setSuppressLayout, and lyricsLookup, which holds the running lyrics search.
 */
@file:JvmName("UiHelpersKt")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui

import okhttp3.Response
import D0.i
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import H.F_2
import R.G_2
import R.I0_2
import R.L0_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.structuralEqualityPolicy
import R.d_2
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.Composer
import Z.c_2
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogProperties
import c1.s_2
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.tags.TagEditorActivity
import app.ui.dialogs.ChatHeaderContent
import app.ui.dialogs.ColoredTextContent
import dialogs.DismissCallback
import importing.DismissOnResultEffect
import importing.ImportDialogContent
import importing.ImportDialogRestart
import applemusic.playlist.ImportResult
import applemusic.playlist.ImportViewModel as ImportStateHolder
import io.ktor.utils.io.core.InsufficientSpaceException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.regex.Pattern
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import lyrics.LyricsSearchTask
import app.ui.ToastHelper
import app.core2.NowPlaying
import track.resolve.Track
import app.core3.ActivityUtils
import app.core3.TextFormatter
import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.materialize
import androidx.lifecycle.lifecycleScope
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.Encoder

/**
 * The mask keeps only the low 32 bits of f2 so its sign extension cannot overwrite f1 in the high
 * half; for example packFloats(1f, 0f) gives 0x3F80000000000000.
 */
fun packFloats(f1: Float, f2: Float): Long {
    return (java.lang.Float.floatToRawIntBits(f1).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(f2).toLong() and 4294967295L)
}

fun copyResponseBody(t: Response): Response {
    // newBuilder keeps the original's status and headers; only the body is swapped for one built
    // from the old body's content type and length. A null body throws at the !! below.
    val builder = t.newBuilder()
    val content = t.body!!
    builder.body(Db.a_2(content.contentType(), content.contentLength()))
    return builder.build()
}

/**
 * A null response passes; otherwise the first of the three linked responses that is set raises
 * IllegalArgumentException, with s naming the response in the message.
 */
fun checkSupportResponse(t: Response?, s: String) {
    if (t != null) {
        if (t.networkResponse != null) {
            throw IllegalArgumentException(s + ".networkResponse != null")
        }
        if (t.cacheResponse != null) {
            throw IllegalArgumentException(s + ".cacheResponse != null")
        }
        if (t.priorResponse != null) {
            throw IllegalArgumentException(s + ".priorResponse != null")
        }
    }
}

/**
 * Returns true when current equals s directly, or when current is one pair of parentheses
 * enclosing the whole string and the trimmed inside equals s. For example "( abc )" matches "abc",
 * but "(a)(b)" fails because depth returns to zero before the last character. An empty current
 * matches only an equal s.
 */
fun matchesUnwrapped(current: String, s: String?): Boolean {
    if (current == s) {
        return true
    }
    if (current.length == 0) {
        return false
    }
    var depth = 0
    var index = 0
    while (index < current.length) {
        val char = current[index]
        val position = index + 1
        // The first character must open a group, so "abc)" is rejected at once.
        if (index == 0 && char != '(') {
            return false
        }
        if (char == '(') {
            depth++
        } else if (char == ')') {
            depth--
            if (depth == 0 && index != current.length - 1) {
                return false
            }
        }
        index = position
    }
    // Unbalanced input such as "((a)" ends with depth 1 and is rejected.
    if (depth != 0) {
        return false
    }
    return current.substring(1, current.length - 1).trim() == s
}
/**
 * graphicsLayer's default rectangular shape is used, so drawing is clipped to the bounds.
 */
fun applyDefaultBackground(o: Modifier): Modifier = o.graphicsLayer(clip = true)
@JvmField
var cachedFlag: Boolean? = null
fun applyBackground(o: Modifier, p: Shape): Modifier = o.graphicsLayer(shape = p, clip = true)

/**
 * Shared by every setSuppressLayout call; once a call below API 29 finds the method missing, it is
 * set false and later calls do nothing there.
 */
@JvmField
var fallbackAllowed = true

/**
 * Walks through nested component managers until it reaches a GeneratedComponent, then casts it to
 * c; cast throws ClassCastException when the type does not fit.
 */
fun unwrapComponent(c: Class<*>, o: Any): Any? {
    return when {
        o is GeneratedComponent -> c.cast(o)
        o is GeneratedComponentManager<*> -> unwrapComponent(c, o.generatedComponent())
        else -> throw IllegalStateException("Given component holder ${o.javaClass} does not implement ${GeneratedComponent::class.java} or ${GeneratedComponentManager::class.java}")
    }
}
/**
 * Returns the ActivityResult stored under s, or null when the key is absent or holds another
 * Parcelable type; the untyped call before API 34 is filtered with isInstance to give the same
 * result.
 */
fun getParcelableCompat(bundle: Bundle, s: String): Any? {
    return if (Build.VERSION.SDK_INT >= 34) {
        bundle.getParcelable(s, ActivityResult::class.java)
    } else {
        @Suppress("DEPRECATION")
        val obj = bundle.getParcelable<Parcelable>(s)
        if (ActivityResult::class.java.isInstance(obj)) obj else null
    }
}
fun isPunctuationCodePoint(i1: Int): Boolean {
    // The listed values are the punctuation categories returned by Character.getType; any other
    // category, such as letters or symbols, gives false.
    return when (Character.getType(i1).toByte()) {
        23.toByte(), 20.toByte(), 22.toByte(), 30.toByte(), 29.toByte(), 24.toByte(), 21.toByte() -> true
        else -> false
    }
}

fun createProxy(c: Class<*>, handler: InvocationHandler?): Any? {
    if (handler == null) {
        return null
    }
    // The proxy implements only c and is built with the class loader of this file's anonymous
    // class; a null handler returns null instead of a proxy.
    return c.cast(Proxy.newProxyInstance(object {}.javaClass.classLoader, arrayOf(c), handler))
}

fun encodeNullable(d: Encoder, serializer: SerializationStrategy<Any?>, o1: Any?) {
    // A nullable descriptor encodes the null itself.
    if (serializer.descriptor.isNullable) {
        d.encodeSerializableValue(serializer, o1)
        return
    }
    // For a non-nullable serializer a null is written as an explicit encodeNull, since the
    // serializer itself would not accept it.
    if (o1 == null) {
        d.encodeNull()
    } else {
        d.encodeSerializableValue(serializer, o1)
    }
}

fun enumEntries(entries: Array<Enum<*>>): Sa.b_2 {
    return Sa.b_2(entries)
}
@JvmField
var sharedHolder: ImageVector? = null
/**
 * Runs the block e with o2 and o in the calling thread. A thrown exception is stored as a jb.t_2
 * and goes through the same path as a normal result.
 */
fun startUndispatched(o: ob.o_2, o2: ob.o_2, e: Function2<Any?, Any?, Any?>): Any? {
    var result: Any?
    try {
        result = e(o2, o)
    } catch (t: Throwable) {
        result = jb.t_2(false, t)
    }
    val suspend = COROUTINE_SUSPENDED
    if (result === suspend) {
        result = COROUTINE_SUSPENDED
    } else {
        // A non-suspended result is handed to o.U. Its answer is mapped: jb.G_2.e becomes
        // COROUTINE_SUSPENDED, a jb.t_2 is rethrown as its field a, and anything else passes
        // through jb.G_2.y.
        result = o.U(result)
        if (result === jb.G_2.e) {
            result = COROUTINE_SUSPENDED
        } else if (result is jb.t_2) {
            throw result.a
        } else {
            result = jb.G_2.y(result)
        }
    }
    return result
}

/**
 * Renders each byte as printable text with C-style escapes; the StringBuilder is sized to the byte
 * count, which is the minimum output length.
 */
fun escapeBytes(h: androidx.datastore.preferences.protobuf.h_2): String {
    val sb = StringBuilder(h.size())
    var i = 0
    while (i < h.size()) {
        val b = h.a(i)
        val c = b.toInt().toChar()
        when (c) {
            '\\' -> sb.append("\\\\")
            '\'' -> sb.append("\\'")
            '"' -> sb.append("\\\"")
            '\u0007' -> sb.append("\\a")
            '\b' -> sb.append("\\b")
            '\t' -> sb.append("\\t")
            '\n' -> sb.append("\\n")
            '\u000b' -> sb.append("\\v")
            '\u000c' -> sb.append("\\f")
            '\r' -> sb.append("\\r")
            else -> if (b >= 32 && b <= 126) {
                sb.append(c)
            } else {
                // Three-digit octal escape
                sb.append('\\')
                // The top two bits, then the next three, then the low three each become one octal
                // digit; byte 0xFF (-1) gives "\377", and the and-masks discard the sign bits that
                // ushr shifts in.
                sb.append((((b.toInt() ushr 6) and 3) + 48).toChar())
                sb.append((((b.toInt() ushr 3) and 7) + 48).toChar())
                sb.append(((b.toInt() and 7) + 48).toChar())
            }
        }
        i++
    }
    return sb.toString()
}
/**
 * At API 29 and above the call is made directly; below that it is tried once per process until
 * NoSuchMethodError clears fallbackAllowed.
 */
fun setSuppressLayout(group: ViewGroup, z: Boolean) {
    if (Build.VERSION.SDK_INT >= 29) {
        group.suppressLayout(z)
    } else if (fallbackAllowed) {
        try {
            group.suppressLayout(z)
        } catch (e: NoSuchMethodError) {
            fallbackAllowed = false
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun showDialog(holder: ImportStateHolder, onDismiss: () -> Unit, o: Composer, i: Int) {
    o.startRestartGroup(1624985589)
    val param = if (o.changedInstance(holder)) 4 else 2
    val param2 = (param or i) or (if (o.changedInstance(onDismiss)) 32 else 16)
    // The mask 19 checks the force bit and the "unchanged" bits of both arguments; only when both
    // are unchanged and the composer is skipping is the body skipped.
    if ((param2 and 19) != 18 || !o.skipping) {
        val context = EmptyCoroutineContext
        val state = holder.state
        val importResult = state.value
        val snapshot = o.changedInstance(context) or o.changedInstance(state)
        var o2 = o.rememberedValue()
        val q = Composer.Empty
        // The L0_2 block is recreated only when the context or state instance changes, so the same
        // instance is reused across recompositions otherwise.
        if (snapshot || o2 === q) {
            o2 = L0_2(context, state, null)
            o.updateRememberedValue(o2)
        }
        val e = o2 as Function2<Any?, Any?, Any?>
        var o3 = o.rememberedValue()
        // Remembered with no key, so this state is seeded once from the first importResult and is
        // not reset when holder later changes.
        if (o3 === q) {
            o3 = mutableStateOf(importResult, structuralEqualityPolicy())
            o.updateRememberedValue(o3)
        }
        val mutableState = o3 as MutableState<Any?>
        val snapshot2 = o.changedInstance(e)
        var o4 = o.rememberedValue()
        if (snapshot2 || o4 === q) {
            o4 = I0_2(e, mutableState, null)
            o.updateRememberedValue(o4)
        }
        G_2.d(state, context, o4 as Function2<Any?, Any?, Any?>, o)
        val mutableState2 = mutableState.value as ImportResult?
        o.startReplaceGroup(230618858)
        // (param2 and 112) == 32 means onDismiss was reported changed, so the
        // DismissOnResultEffect is rebuilt with the new callback or when mutableState changes.
        val z = ((param2 and 112) == 32) or o.changed(mutableState)
        var o5 = o.rememberedValue()
        if (z || o5 === q) {
            o5 = DismissOnResultEffect(onDismiss, mutableState, null)
            o.updateRememberedValue(o5)
        }
        val child = o5 as Function2<Any?, Any?, Any?>
        o.endReplaceGroup()
        G_2.c(o, child, mutableState2)
        val z2 = DialogProperties(true, true, false)
        val composableLambdaHolder = c_2.b(6499916, ImportDialogContent(onDismiss, 0), o)
        // Shifting by 3 moves onDismiss's change bits from the second slot to the first, which is
        // where showDialogWindow reads onDismiss; 432 marks the properties and content slots as
        // static.
        val param3 = (param2 shr 3) and 14
        showDialogWindow(onDismiss, z2, composableLambdaHolder, o, param3 or 432, 0)
    } else {
        o.skipToGroupEnd()
    }
    val updateScopeKt = o.endRestartGroup()
    if (updateScopeKt != null) {
        // The restart block re-invokes this function with the same holder, onDismiss and flags
        // when the scope is invalidated.
        val outlined = ImportDialogRestart(holder, onDismiss, i)
        updateScopeKt.updateScope(outlined)
    }
}

/**
 * Copies every remaining byte of buffer into b starting at b.c, after checking that b.e - b.c
 * leaves room. For example 10 bytes with 4 free throws "Not enough free space to write buffer
 * content of 10 bytes, available 4 bytes."
 */
fun writeBuffer(b: Ha.b_2, buffer: ByteBuffer) {
    val remaining = buffer.remaining()
    val start = b.c
    val capacity = b.e
    val freeSpace = capacity - start
    if (freeSpace < remaining) {
        throw InsufficientSpaceException(StringBuilder("Not enough free space to write ").append("buffer content").append(" of ").append(remaining).append(" bytes, available ").append(freeSpace).append(" bytes.").toString())
    }
    val nativeMemory = b.a
    // Direct or read-only buffers have no accessible array, so they are copied with put into a
    // ByteBuffer view over the destination, which also advances the source.
    if (!buffer.hasArray() || buffer.isReadOnly) {
        Oa.C_2.E(nativeMemory, start, buffer.remaining()).put(buffer)
    } else {
        val array = buffer.array()
        val offset = buffer.arrayOffset() + buffer.position()
        val length = buffer.remaining()
        // The wrap starts at the buffer's current position, and slice resets the index to zero, so
        // the copy begins at offset 0 of this view.
        val wrapped = ByteBuffer.wrap(array, offset, length).slice().order(ByteOrder.BIG_ENDIAN)
        Ea.b_2.a(wrapped, nativeMemory, 0, length, start)
        (buffer as Buffer).position(buffer.limit())
    }
    // Called with the copied byte count after either path, so b's write position moves past the
    // new data.
    b.a(remaining)
}
fun searchLyrics(m: ComponentActivity?, track: Track) {
    var title = track.title
    // An online song's title (a podcast's or music search's too) is searched with its artist.
    if ((!track.isLocal() || track.isCatalogueAudio) && !track.isStream()) {
        title = title + " - " + track.artist
    }

    // Removes every parenthesised part and any bitrate tag such as "320kbps" before trimming.
    var cleanedTitle = Pattern.compile("\\(.*?\\)").matcher(title).replaceAll("")

    val bitrateMatcher = Pattern.compile("\\d+kbps").matcher(cleanedTitle)
    cleanedTitle = bitrateMatcher.replaceAll("")

    var trimmedTitle = cleanedTitle.trim()
    // Position of the second dash, if any
    val dashIndex = trimmedTitle.indexOf('-', trimmedTitle.indexOf('-') + 1)
    // Everything from the second dash on is dropped; "Song (Live) - Artist - Extra" becomes "Song
    // - Artist" after trimming.
    if (dashIndex != -1) {
        trimmedTitle = trimmedTitle.substring(0, dashIndex).trim()
    }

    val normalizedTitle = TextFormatter.normalize(trimmedTitle, true)

    if (normalizedTitle.isBlank()) {
        ToastHelper.show(m, R.string.do_set_title_n_artist, 1)
        return
    }

    // With no activity the title is checked and the toast shown, but no search starts.
    if (m != null) {
        val scope = m.lifecycleScope
        // A later ask takes the place of one still waiting for its answer, so one lyrics screen opens.
        lyricsLookup?.cancel()
        lyricsLookup = scope.launch(Dispatchers.IO, block = LyricsSearchTask(m, normalizedTitle))
    }
}

/**
 * Holds only the most recent lyrics search started by searchLyrics; it is not cleared when a
 * search finishes.
 */
private var lyricsLookup: kotlinx.coroutines.Job? = null
@Suppress("UNCHECKED_CAST")
fun showTitledDialog(s: String, onDismiss: () -> Unit, l: Long, l2: Long, l3: Long, o: Composer, i: Int, i2: Int) {
    o.startRestartGroup(-1533147459)
    // The string and callback use slots 1 and 2; each colour has a bit in i2 (4, 8, 16) that
    // selects its default.
    val param = (if (o.changed(s)) 4 else 2) or i or (if (o.changedInstance(onDismiss)) 32 else 16)
    var param2 = param
    val param3 = i2 and 4
    // A defaulted argument is marked static (384, 3072, 24576 in slots 3 to 5), so its change is
    // never checked.
    if (param3 != 0) {
        param2 = param or 384
    } else if ((i and 384) == 0) {
        param2 = param or (if (o.changed(l)) 256 else 128)
    }
    val param4 = i2 and 8
    if (param4 != 0) {
        param2 = param2 or 3072
    } else if ((i and 3072) == 0) {
        param2 = param2 or (if (o.changed(l2)) 2048 else 1024)
    }
    val param5 = i2 and 16
    if (param5 != 0) {
        param2 = param2 or 24576
    } else if ((i and 24576) == 0) {
        param2 = param2 or (if (o.changed(l3)) 16384 else 8192)
    }
    var defaultColor = l
    var defaultColor2 = l2
    var defaultColor3 = l3
    // 9363 selects the force bit and the "unchanged" bit of all five slots; the body is skipped
    // only when all five are unchanged and the composer is skipping.
    if ((param2 and 9363) != 9362 || !o.skipping) {
        if (param3 != 0) {
            defaultColor = Color(4288035072L).value.toLong()
        }
        if (param4 != 0) {
            defaultColor2 = Color(4280567394L).value.toLong()
        }
        if (param5 != 0) {
            defaultColor3 = Color(4285277078L).value.toLong()
        }
        o.startReplaceGroup(-778949532)
        // The dismiss callback is rebuilt only when onDismiss was reported changed.
        val z = (param2 and 112) == 32
        var o2 = o.rememberedValue()
        if (z || o2 === Composer.Empty) {
            o2 = DismissCallback(onDismiss, 3)
            o.updateRememberedValue(o2)
        }
        val action = o2 as () -> Unit
        o.endReplaceGroup()
        val composableLambdaHolder = c_2.b(-1240359596, ChatHeaderContent(defaultColor, defaultColor2, defaultColor3, s, onDismiss), o)
        val param6 = 384
        val param7 = 2
        // Bit 2 in i2 makes showDialogWindow replace the null properties with DialogProperties(true, true,
        // true).
        showDialogWindow(action, null, composableLambdaHolder, o, param6, param7)
    } else {
        o.skipToGroupEnd()
    }
    val updateScopeKt = o.endRestartGroup()
    if (updateScopeKt != null) {
        // The restart passes the resolved colours together with the original i and i2, so
        // defaulted colours are set again on the next run.
        val outlined = ColoredTextContent(s, onDismiss, defaultColor, defaultColor2, defaultColor3, i, i2)
        updateScopeKt.updateScope(outlined)
    }
}
@Suppress("UNCHECKED_CAST")
fun showDialogWindow(onDismiss: () -> Unit, properties: DialogProperties?, content: ComposableLambda, o: Composer, i: Int, i2: Int) {
    o.startRestartGroup(-2032877254)
    // Change bits already supplied by the caller in i are kept; the composer is asked only for
    // slots whose bits are zero.
    var param = if ((i and 6) == 0) (if (o.changedInstance(onDismiss)) 4 else 2) or i else i
    val param2 = i2 and 2
    var fullyTransparent = properties
    if (param2 != 0) {
        param = param or 48
    } else if ((i and 48) == 0) {
        param = param or (if (o.changed(properties)) 32 else 16)
    }
    if ((i and 384) == 0) {
        param = param or (if (o.changedInstance(content)) 256 else 128)
    }
    val param3 = param
    if ((param3 and 147) == 146 && o.skipping) {
        o.skipToGroupEnd()
    } else {
        if (param2 != 0) {
            fullyTransparent = DialogProperties(true, true, true)
        }
        val view = o.consume(LocalView)
        val density = o.consume(LocalDensity)
        val layoutDirection = o.consume(LocalLayoutDirection)
        val compositionContext = d_2.B(o)
        val composable = d_2.C(content, o)
        val tag = Mb.d_2.z(arrayOf<Any>(), null, c1.e_2.f, o, 3072, 6) as UUID
        val snapshot = o.changed(view) or o.changed(density)
        var o2 = o.rememberedValue()
        // The window host is rebuilt only when the view or density changes. Changes to onDismiss,
        // properties or layout direction go to the existing host through the F_2 update below.
        if (snapshot || o2 === Composer.Empty) {
            val s = s_2(onDismiss, fullyTransparent, view, layoutDirection, density, tag)
            o2 = s
            val child = c1.d_2(composable, 1)
            val composableLambdaHolder = composableLambdaInstance(488261145, true, child)
            s.g.setParentCompositionContext(compositionContext)
            s.g.j.setValue(composableLambdaHolder)
            s.g.l = true
            // The composition needs either a parent context, which was just set, or an attached
            // view; this check runs before s.g.d() is called.
            if (!(s.g.d != null || s.g.isAttachedToWindow())) {
                throw IllegalStateException("createComposition requires either a parent reference or the View to be attachedto a window. Attach the View or call setParentCompositionReference.")
            }
            s.g.d()
            o.updateRememberedValue(o2)
        }
        val s = o2 as s_2
        val snapshot2 = o.changedInstance(s)
        var o3 = o.rememberedValue()
        if (snapshot2 || o3 === Composer.Empty) {
            o3 = c1.a_2(s, 0)
            o.updateRememberedValue(o3)
        }
        G_2.a(s, o3 as (DisposableEffectScope) -> DisposableEffectResult, o)

        val snapshot3 = o.changedInstance(s)
        // (param3 and 14) == 4 and (param3 and 112) == 32 mean onDismiss and properties were
        // reported changed, so either one rebuilds the update block.
        val snapshot4 = ((param3 and 14) == 4)
        val snapshot5 = ((param3 and 112) == 32)
        val cached = snapshot3 or snapshot4 or snapshot5 or o.changed(layoutDirection)
        var o4 = o.rememberedValue()
        if (cached || o4 === Composer.Empty) {
            o4 = F_2(s, onDismiss, fullyTransparent, layoutDirection, 1)
            o.updateRememberedValue(o4)
        }
        val onUpdate = o4
        G_2.e(onUpdate as () -> Unit, o)
    }
    val updateScope = o.endRestartGroup()
    if (updateScope != null) {
        val restart = c1.b_2(onDismiss, fullyTransparent, content, i, i2)
        updateScope.updateScope(restart)
    }
}
/**
 * Emits one layout node: created when inserting and reused otherwise, then given its measure
 * policy, composition locals and materialized modifier before content runs inside it.
 */
fun dialogLayout(modifier: Modifier, content: ComposableLambda, o: Composer, changed: Int) {
    o.startRestartGroup(-1177876616)
    var param = if ((changed and 6) == 0) (if (o.changed(modifier)) 4 else 2) or changed else changed
    if ((changed and 48) == 0) {
        param = param or (if (o.changedInstance(content)) 32 else 16)
    }
    if ((param and 19) == 18 && o.skipping) {
        o.skipToGroupEnd()
    } else {
        val measurePolicy = c1.f_2.b
        val hash = o.compoundKeyHash
        val locals = o.currentCompositionLocalMap
        val materialized = o.materialize(modifier)
        val factory = i.b
        // The shifts and masks end up moving content's change bits from slot 2 to slot 1; for
        // example a changed content (32) gives (32 shr 3) and 14 = 4, which the invoke below
        // receives.
        val keys = (((((param shl 3) and 112) or (((param shr 3) and 14) or 384)) shl 6) and 896) or 6
        o.startReusableNode()
        if (o.inserting) {
            o.createNode(factory)
        } else {
            o.useNode()
        }
        d_2.G(o, i.e, measurePolicy)
        d_2.G(o, i.d, locals)
        val setHash = i.f
        // The compound key hash is written when the node is new or the remembered hash differs,
        // which keeps the node's stored hash current after reuse.
        if (o.inserting || o.rememberedValue() != hash) {
            A.d_2.z(hash, o, hash, setHash)
        }
        d_2.G(o, i.c, materialized)
        content.invoke(o, (keys shr 6) and 14)
        o.endNode()
    }
    val updateScope = o.endRestartGroup()
    if (updateScope != null) {
        updateScope.updateScope(H.k_2(modifier, content, changed, 5))
    }
}
/**
 * Does nothing when there is no activity or it is not active; a track for which isEmpty is true is
 * replaced by the current track before the checks.
 */
fun showLyrics(activity: MainActivity?, trackArg: Track, z: Boolean) {
    var track = trackArg
    if (activity == null) {
        return
    }
    if (!ActivityUtils.isActive(activity)) {
        return
    }
    if (track.isEmpty()) {
        track = NowPlaying.currentTrack()
    }
    // Only a track with both title and artist blank is refused, with a toast.
    if (track.title.isBlank() && track.artist.isBlank()) {
        ToastHelper.show(activity, R.string.permission_external_storage_request, 1)
        return
    }
    // With z the lyrics option toggles; without it, or on a track with no lyrics to hide, the option is forced on.
    Options.lyrics = if (z && track.lyrics.isNotEmpty()) !Options.lyrics else true
    if (activity.hasOpenPanel()) {
        activity.closePanel()
    }
    // Lyrics already on the track are shown directly: when the option is on, the queue is turned
    // off first, and picture-in-picture is left if the pip option is set. Without lyrics the
    // online search runs instead.
    if (track.lyrics.length > 0) {
        val lyricsText = track.lyrics
        if (Options.lyrics) {
            Options.queue = false
            activity.refreshQueue()
            activity.refreshLyrics()
        }
        activity.displayLyrics(lyricsText)
        val shouldTriggerScroll = Options.pip && activity.isInPip()
        if (shouldTriggerScroll) {
            activity.exitPip()
        }
    } else {
        searchLyrics(activity, track)
    }
}
/**
 * Bit 1 of i selects BaseApplication.mainActivity in place of activity, and bit 2 replaces c with
 * a new Track, so the default i = 2 ignores c. When bit 2 is clear, c must be non-null for the
 * cast below.
 */
fun showLyricsOrDefault(activity: MainActivity?, c: Track? = null, i: Int = 2) {
    var param2 = c
    val i3 = i
    val i2 = if ((i3 and 1) != 0) 1 else 0
    val activityActivity = if (i2 != 0) BaseApplication.mainActivity else activity
    if ((i3 and 2) != 0) {
        param2 = Track()
    }
    showLyrics(activityActivity, param2 as Track, false)
}
fun openTagEditor() {
    val track = NowPlaying.currentTrack()
    // The lyrics are passed to TagEditorActivity through its static field before the activity
    // starts, so that field has to be set first.
    if (track.lyrics.length > 0) {
        TagEditorActivity.lyricsText = track.lyrics
        val intent = Intent(BaseApplication.mainActivity, TagEditorActivity::class.java)
        BaseApplication.mainActivity?.startActivity(intent.setFlags(276824064))
        app.util.logEventWithParam("tag_editor", "value", "lyrics")
    } else {
        // 7 sets bits 1 and 2, so the main activity is used with a new Track, which showLyrics
        // replaces with the current track when isEmpty reports it empty.
        showLyricsOrDefault(null, null, 7)
    }
}
