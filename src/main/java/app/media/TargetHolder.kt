/*
 * Wraps a single untyped target and implements several interfaces on top of it. Each method casts
 * the target to the type it needs, so a method works only when the holder was built with a
 * matching target. A ContentProviderClient supports query and close, a ContentInfo builder
 * supports build and the setters, a ByteBuffer supports readShort, a DefinitionRegistry supports
 * unlink, and a PlayerService or null supports createAdapter. The secondary constructors build the
 * right target from their arguments.
 */
package app.media

import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.view.ContentInfo
import android.view.View
import androidx.media3.exoplayer.drm.DrmSession.DrmSessionException
import app.data.MultiAdapter
import audio.AudioEventTask
import audio.AudioRenderer
import java.util.LinkedHashMap
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import codec.TrackThreadSupplier
import com.at.player.PlayerService
import contentapi.ContentInfoApi
import androidx.media3.decoder.CryptoConfig
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import items.Item
import items.ItemSource
import legacy.LegacyViewController
import linked.LinkedNode
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Log
import androidx.media3.common.util.Util
import net.Endpoint
import net.EndpointMode
import net.EndpointOptions
import net.EndpointState
import nodes.DefinitionNode
import playback.PlaybackState
import registry.DefinitionRegistry
import shared.PlatformContentInfo
import shared.SharedHandler
import androidx.media3.exoplayer.audio.AudioSink
import viewcompat.ContentInfoWrapper
import viewcompat.FlagHolder
import viewcompat.ViewControllerImpl
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

class TargetHolder(val target: Any?) :
    CursorSource,
    MediaCodecAdapter.Factory,
    AudioSink.Listener,
    ItemSource,
    FlagHolder
{
    // Kind 9 builds a DefinitionRegistry, which unlink needs; every other kind gets a LinkedHashMap.
    constructor(kind: Int) : this(
        when (kind) {
            9 -> DefinitionRegistry()
            else -> LinkedHashMap<Any?, Any?>(5, 1.0f, false)
        },
    )

    // API 30 and above get the newer view controller, with its view set straight away; older
    // versions get the legacy one.
    constructor(view: View) : this(
        if (Build.VERSION.SDK_INT >= 30) {
            ViewControllerImpl(view, 19).also { controller ->
                controller.view = view
            }
        }
        else LegacyViewController(view, 19),
    )

    constructor(endpoint: Endpoint, options: EndpointOptions) : this(endpoint) {
        val mode = EndpointMode.DEFAULT
        val state = EndpointState.DEFAULT
    }

    // The client may be null, in which case query returns null and close does nothing.
    constructor(context: Context, uri: Uri) : this(
        context.contentResolver.acquireUnstableContentProviderClient(uri),
    )

    // The limit is set to length, so reads past the given length count as out of range.
    constructor(bytes: ByteArray, length: Int) : this(
        (ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN) as Buffer).limit(length) as ByteBuffer,
    )

    constructor(data: ClipData, flags: Int) : this(ContentInfoApi.createBuilder(data, flags))

    val outputCount: Int
        get() = 1

    fun isSupported(track: String?) = false

    fun removeEventListener(eventListener: DrmSessionEventListener.EventDispatcher?) {}

    fun addEventListener(eventListener: DrmSessionEventListener.EventDispatcher?) {}

    // A null target counts as not enabled.
    fun isEnabled(): Boolean {
        val state = target as PlaybackState?
        return state != null && state.enabled
    }

    // The error is always logged, and it is posted to the dispatcher as an audio event only if the
    // dispatcher has a handler.
    override fun onAudioSinkError(e: Exception) {
        Log.e("MediaCodecAudioRenderer", "Audio sink error", e)
        val dispatcher = (target as AudioRenderer).eventDispatcher
        dispatcher.handler?.let { handler ->
            handler.post(AudioEventTask(dispatcher, e, 5))
        }
    }

    override fun onPositionDiscontinuity() {}

    override fun onUnderrun(bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) {}

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}

    override fun build(): ContentInfoWrapper {
        return ContentInfoWrapper(PlatformContentInfo((target as ContentInfo.Builder).build()))
    }

    fun getCryptoSettings(): CryptoConfig? = null

    override fun close() {
        val client = target as ContentProviderClient?
        client?.release()
    }

    fun getDrmException(): DrmSessionException? = target as DrmSessionException?

    fun readShort(index: Int): Short {
        val buffer = target as ByteBuffer
        // Needs two bytes between index and the end of the remaining data. With 10 bytes
        // remaining, index 8 reads a short and index 9 returns -1.
        return if (buffer.remaining() - index >= 2)
            buffer.getShort(index)
        else
            -1
    }

    fun getUuid(): UUID {
        return C.UUID_NIL
    }

    // The selection is fixed to "query = ?" and filled from selectionArgs. A null result comes
    // back both when there is no client and when the provider call throws RemoteException.
    override fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val target = target as ContentProviderClient?
            ?: return null

        return try {
            target.query(
                uri, projection,
                "query = ?", selectionArgs, null, null
            )
        } catch (e: RemoteException) {
            null
        }
    }

    override fun get(index: Int): Item {
        return target as Item
    }

    override fun setUri(uri: Uri?) {
        ContentInfoApi.setLinkUri(target as ContentInfo.Builder, uri)
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoApi.setExtras(target as ContentInfo.Builder, extras)
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(target as ContentInfo.Builder, flags)
    }

    fun unlink(definition: SharedHandler) {
        // Requires a DefinitionRegistry target, which only the kind-9 constructor gives, and
        // returns when the registry has no node for the definition.
        val node = (target as DefinitionRegistry).nodeFor(definition) as DefinitionNode?
            ?: return

        // walk forward from the node's predecessor until the node itself is reached
        var current = LinkedNode.PREV.get(node) as LinkedNode
        while (!current.equals(node)) {
            current = current.next()
        }
    }

    @Throws(IOException::class)
    override fun createAdapter(
        config: MediaCodecAdapter.Configuration
    ): MediaCodecAdapter {
        // asynchronous adapter from API 31, and from API 28 on devices with the Amazon TV screen feature
        val sdk = Util.SDK_INT
        // Below API 23 this is always synchronous. From 23 to 30 it needs API 28 or higher and a
        // non-null service with the feature, so API 29 with the feature is asynchronous but API 27
        // is not.
        val isAsync = (
            sdk >= 23 && (
                sdk >= 31 || (
                    (target as PlayerService?)?.let { service ->
                        sdk >= 28
                            && service.packageManager.hasSystemFeature(
                                "com.amazon.hardware.tv_screen"
                            )
                    } ?: false
                )
            )
        )

        return if (isAsync) {
            val trackType = MimeTypes.getTrackType(config.format.sampleMimeType)
            Log.d("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type ${Util.getTrackTypeString(trackType)}")
            // The asynchronous adapter gets two thread suppliers for the same track type, numbered
            // 0 and 1.
            MultiAdapter(
                19,
                TrackThreadSupplier(trackType, 0),
                TrackThreadSupplier(trackType, 1)
            ).createAdapter(config)
        } else {
            // Every synchronous case is handed to a SharedHandler-based adapter.
            SharedHandler(
                0.toByte(),
                15
            ).createAdapter(config)
        }
    }
}
