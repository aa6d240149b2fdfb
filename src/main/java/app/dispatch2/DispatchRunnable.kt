/*
 * Runs one of many small deferred actions chosen by an integer kind, so a single Runnable class
 * can be posted to handlers or executors for every case. Each branch casts target and payload to
 * the types that kind expects and then calls into playback, image loading, transfer, view
 * animation or ad-SDK code. A mismatch between kind and argument types surfaces as a
 * ClassCastException only when run executes, not when the runnable is built. Any kind outside 0 to
 * 28, negatives included, falls through to the final branch.
 */
package app.dispatch2

import com.at.R
import media.MediaLoader

import tracks.EventData
import tracks.TrackUpdate

import app.core3.ActivityUtils

import android.app.ApplicationExitInfo
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.view.animation.AlphaAnimation

import androidx.media3.ui.PlayerView

import com.at.BaseApplication
import com.at.player.PlayerService
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.Ba_2
import com.inmobi.media.C0_2
import com.inmobi.media.H5_2
import com.inmobi.media.K8_2
import com.inmobi.media.M0_2
import com.inmobi.media.M5_2
import com.inmobi.media.N1_2
import com.inmobi.media.N5_2
import com.inmobi.media.P1_2
import com.inmobi.media.P6_2
import com.inmobi.media.R5_2
import com.inmobi.media.Sa_2
import com.inmobi.media.T0_2
import com.inmobi.media.V9_2
import com.inmobi.media.Va_2
import com.inmobi.media.W9
import com.inmobi.media.Y7_2
import com.inmobi.media.Yb_2
import com.inmobi.media.b8_2
import com.inmobi.media.j8_2

import settings.PlayerSettings

import java.util.HashSet
import java.util.LinkedHashMap

import androidx.media3.exoplayer.DecoderCounters as Counters
import player.PlayerImpl

import app.media.TargetHolder

import org.json.JSONObject

import handlers.TrackHandler

import analytics.ListenerEvent
import ads.Action
import ads.Callback
import control.PlayerHolder
import events.Listener
import androidx.core.content.res.ResourcesCompat.FontCallback
import functions.EventConsumer
import loaders.UriLoader
import messages.MessageRunnable
import player.PlaybackNotification as ControllerHelper
import playback.ListenerWrapper
import playback.Source
import reveal.RevealSequence
import app.search.KeywordViewHolder
import transfer.TransferManager
import transfer.TransferRequest
import transfer.TransferTask

/**
 * The kind, target and payload are fixed at construction, so a posted instance always repeats the
 * same action with the same objects each time it runs.
 */
class DispatchRunnable(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val loader = target as MediaLoader
                val counters = payload as Counters
                // synchronizes with writers of the counters
                synchronized(counters) {}
                val listener = loader.listener
                val collector = listener.player.analyticsCollector
                // The event is stamped with the time of the collector's current playing period,
                // and listeners receive it under code 1013 with a ListenerEvent built from 6.
                collector.sendEvent(
                    collector.generateEventTime(collector.periodTracker.playingPeriod),
                    1013,
                    ListenerEvent(6)
                )
            }

            1 -> {
                val data = payload as EventData
                // The target is unwrapped twice, through TargetHolder and then MediaRenderer, to
                // reach the loader whose handler receives the follow-up work.
                val loader = ((target as TargetHolder).target as MediaRenderer).mediaLoader
                val handler = loader.handler
                // With no handler the event data is dropped and nothing is queued.
                if (handler != null) {
                    handler.post(LoaderRunnable(loader, data, 9))
                }
            }

            2 -> {
                val view = target as PlayerView
                val bitmap = payload as Bitmap
                androidx.media3.ui.PlayerViewImage.a(view, bitmap)
            }

            3 -> {
                val loader = target as FontCallback
                val request = payload as Typeface
                loader.onFontRetrieved(request)
            }

            4 -> {
                val loader = (target as TransferTask).state
                val request = payload as TransferRequest
                // The request key must already be registered, because a missing entry makes the
                // cast to UriLoader throw instead of skipping the cancel.
                val action = (loader.manager as TransferManager).registry.loaders[request.key] as UriLoader
                action.cancel(true)
            }

            5 -> {
                val owner = (target as PlayerHolder).player as PlayerImpl?
                if (owner != null) {
                    owner.applySettings(payload as PlayerSettings)
                }
            }

            6 -> {
                val holder = target as PlayerHolder
                val usdk = holder.player as PlayerImpl?
                if (usdk != null) {
                    val listener = payload as Source
                    usdk.listeners.add(ListenerWrapper(listener, holder))
                }
            }

            7 -> {
                val key = target as String?
                if (key != null && key.length > 0) {
                    val helper = payload as ControllerHelper
                    val service = helper.service
                    if (ActivityUtils.isUsable(service)) {
                        // The replacement is case-sensitive and affects every occurrence, so for
                        // example ".../default.jpg" becomes ".../hqdefault.jpg", while a URL
                        // without "/default." is loaded unchanged.
                        val url = PlayerService.getCurrentItem().thumbnailUrl.replace("/default.", "/hqdefault.", false)
                        val view = helper.artworkLoader
                        if (view != null) {
                            // Glide decodes the image as a bitmap without a transition and
                            // delivers it into the helper's artwork target.
                            val request = (com.bumptech.glide.Glide.with(service)
                                .asBitmap().dontAnimate() as com.bumptech.glide.RequestBuilder<Bitmap>)
                                .load(url)
                            request.into(view)
                        }
                    }
                }
            }

            8 -> {
                val helper = target as ControllerHelper
                helper.update(helper.service, helper.artwork)
            }

            9 -> {
                val service = target as PlayerService
                val text = payload as String
                // The message is re-posted onto the application's shared handler, so the text is
                // handled in a later message on that handler's thread, not inside this run.
                BaseApplication.handler.post(MessageRunnable(service, text, 0))
            }

            10 -> {
                val helper = target as VideoTracker
                @Suppress("UNCHECKED_CAST")
                val listeners = helper.registry.listeners as HashSet<Listener>
                for (inner in listeners) {
                    // only fails on a null listener
                    inner.javaClass
                }
            }

            11 -> {
                val helper = target as UriLoader
                // The pending flag is already false by the time load runs.
                helper.pending = false
                helper.load(payload as Uri)
            }

            12 -> {
                // Each reveal step fades its view from transparent to opaque over 400 ms.
                val animation = AlphaAnimation(0.0f, 1.0f).apply {
                    duration = 400
                }
                val view = target as View
                view.startAnimation(animation)
                // Visibility 0 is View.VISIBLE, so the view becomes visible at the moment its fade
                // starts.
                view.visibility = 0
                val holder = payload as RevealSequence
                // The follow-up for this view is posted 450 ms later, just after the 400 ms fade
                // ends.
                holder.handler.postDelayed(com.google.android.material.internal.a_2(view, 1), 450L)
                // The step counter is shared across the chain: starting at 0, runs advance it to
                // 1, then 2, then 3, where it wraps back to 0, so at most three views are revealed
                // per sequence.
                holder.step++
                if (holder.step < 3) {
                    // Each later view starts 200 ms after the previous one; a null slot ends the
                    // chain early and leaves step un-reset at its current value.
                    holder.views[holder.step]?.let { next ->
                        holder.handler.postDelayed(
                            DispatchRunnable(12, next, holder),
                            if (holder.step == 0) 0L else 200L
                        )
                    }
                } else {
                    holder.step = 0
                }
            }

            13 -> {
                val context = target as Context
                val holder = payload as KeywordViewHolder
                val thumbnail = holder.thumbnail
                (((com.bumptech.glide.Glide.with(context)
                    .load(R.drawable.cover_placeholder_3).centerCrop() as com.bumptech.glide.RequestBuilder<*>)
                    .dontAnimate() as com.bumptech.glide.RequestBuilder<*>)
                    .placeholder(R.drawable.cover_placeholder_3) as com.bumptech.glide.RequestBuilder<*>)
                    .into(thumbnail)
            }

            14 -> {
                val callback = target as EventConsumer
                // The payload is passed through uncast and may be null.
                callback.accept(payload)
            }

            15 -> {
                val owner = target as TrackHandler
                val request = payload as TrackUpdate
                owner.handle(request)
            }

            16 -> {
                val banner = target as InMobiBanner
                val action = payload as Action
                // Branches from here on only forward target and payload to static ad-SDK entry
                // points, so only the casts and the pairing of types happen in this class.
                InMobiBanner.a(banner, action)
            }

            17 -> {
                val owner = target as Ba_2
                val request = payload as String
                Ba_2.a(owner, request)
            }

            18 -> {
                val context = target as Context
                val request = payload as C0_2
                C0_2.a(context, request)
            }

            19 -> {
                val owner = target as C0_2
                val request = payload as JSONObject
                C0_2.a(owner, request)
            }

            20 -> {
                val owner = target as C0_2
                val request = payload as Yb_2
                C0_2.a(owner, request)
            }

            21 -> {
                val owner = target as H5_2
                val request = payload as j8_2
                H5_2.a(owner, request)
            }

            22 -> {
                val owner = target as Y7_2
                val request = payload as b8_2
                K8_2.a(owner, request)
            }

            23 -> {
                val owner = target as M0_2
                val request = payload as ApplicationExitInfo
                M0_2.a(owner, request)
            }

            24 -> {
                val owner = target as M5_2
                val request = payload as P1_2
                M5_2.a(owner, request)
            }

            25 -> {
                val owner = target as N1_2
                val request = payload as P6_2
                P6_2.a(owner, request)
            }

            26 -> {
                val owner = target as LinkedHashMap<*, *>
                val request = payload as N5_2
                R5_2.a(owner, request)
            }

            27 -> {
                val owner = target as Sa_2
                val request = payload as Va_2
                Sa_2.a(owner, request)
            }

            28 -> {
                val context = target as Context
                val request = payload as T0_2
                T0_2.a(context, request)
            }

            else -> {
                val callback = target as Callback
                val request = payload as V9_2
                // This default branch catches every kind not matched above.
                W9.a(callback, request)
            }
        }
    }
}
