/*
 * Runs one of many unrelated deferred jobs through a single Runnable type. The constructor stores
 * an untyped target and an integer selector. run() casts the target to the type that selector
 * expects and performs the matching job. A wrong pairing of selector and target shows up only as a
 * ClassCastException when run() executes, not at construction. The two constructor fields are the
 * only state, so one instance can be posted repeatedly, and case 18 keeps itself going by posting
 * a fresh instance with the same selector.
 */
package app.task

import app.action.ActionCallback
import app.adapter.ListAdapterHost
import app.collection.ArrayQueue
import app.compat.RecreateTask
import app.core2.ActivityClickListener
import app.core3.ActivityUtils
import app.core3.DelayedAction
import app.core3.ViewUtils
import androidx.emoji2.text.MetadataRepo as EmojiMetadataResult
import app.emoji.loader.FontLoadTask
import app.events.EventRunner
import androidx.core.graphics.TypefaceCompatUtil
import app.host.LifecycleCallbackHost
import app.host.PendingRunnableHolder
import app.input.KeyboardRequest
import app.input.TextInputSession
import app.keyboard.KeyboardControllerHolder
import app.keyboard.controller.InputMethodController
import kotlin.Lazy as LazyValue
import app.lifecycle.HoverEventView
import app.lifecycle.LayoutOwner
import app.pending.PendingActionHost
import kotlin.random.Random
import app.playlist.ui.PlaylistImporter
import app.scheduler.TaskRunner
import app.startup.ServiceStarter
import androidx.core.provider.FontsContractCompat
import app.video.SurfaceTextureHolder
import android.app.ProgressDialog
import android.os.Build
import android.os.Handler
import android.os.Trace
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.CoroutineWorker
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.at.BaseApplication
import com.at.PaywallActivity
import com.at.R
import com.at.player.PlayerService
import com.at.ui.themes.ThemeFragment
import com.bumptech.glide.Glide
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.inmobi.unifiedId.InMobiUnifiedIdService
import com.inmobi.unifiedId.InMobiUserDataModel
import com.ironsource.SeekTask
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd

/**
 * Both fields are public JvmFields that only run() reads, and neither is checked when the object
 * is built.
 */
public class RunnableDispatcher(@JvmField val target: Any, @JvmField val classId: Int) : Runnable {
    override fun run() {
        // Selectors 0 to 28 each have their own branch, and every other value, including 29 and
        // negatives, falls through to the final else.
        when (classId) {
            0 -> InMobiUnifiedIdService.a(target as InMobiUserDataModel)
            1 -> InMobiUnifiedIdService.b(target as InMobiUnifiedIdInterface)
            2 -> {
                val importer = target as PlaylistImporter
                val context = importer.context
                // The two booleans make the dialog indeterminate and not cancelable, and it has an
                // empty title; the dialog is stored on the importer.
                importer.progressDialog = ProgressDialog.show(
                    context,
                    "",
                    context.getString(R.string.load_file),
                    true,
                    false,
                )
            }
            3 -> LevelPlayNativeAd.c(target as LevelPlayNativeAd)
            4 -> {
                val holder = target as SurfaceTextureHolder
                val surface = holder.surface
                // Listeners drop their video output only if a surface existed, and this happens
                // before the texture or surface is released. Both fields are then nulled, so a
                // second run finds nothing and the safe calls do nothing.
                if (surface != null) {
                    for (listener in holder.listeners) {
                        listener.owner.setVideoOutput(null)
                    }
                }
                holder.surfaceTexture?.release()
                surface?.release()
                holder.surfaceTexture = null
                holder.surface = null
            }
            5 -> {
                val view = target as HoverEventView
                // The pending flag is cleared before the checks run. A null lastHoverEvent throws
                // NullPointerException, and a stored event that is not ACTION_HOVER_EXIT throws
                // IllegalStateException, so the event is resent only when it is a hover exit.
                view.hoverExitPending = false
                val lastEvent = view.lastHoverEvent!!
                if (lastEvent.actionMasked != MotionEvent.ACTION_HOVER_EXIT) error("The ACTION_HOVER_EXIT event was not cleared.")
                view.sendHoverEvent(lastEvent)
            }
            6 -> {
                val owner = target as LayoutOwner
                // Each step sits in its own try/finally, so endSection runs even when the step
                // throws and begin/end pairs stay balanced. semanticsPending is reset only after
                // both steps finish; if either throws, it stays true.
                Trace.beginSection("measureAndLayout")
                try {
                    owner.rootNode.remeasure(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    owner.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                owner.semanticsPending = false
            }
            7 -> {
                val view = target as AppCompatImageView
                // Cases 7 and 13 make the same request for different view types: the placeholder
                // drawable, loaded centre-cropped with no animation, and also set as its own
                // placeholder.
                Glide.with(view)
                    .load(R.drawable.placeholder)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .into(view)
            }
            8 -> (target as ListAdapterHost).notifyDataSetChanged()
            9 -> (target as PopupMenu).show()
            10 -> PendingActionHost.runPendingAction(target as PendingActionHost)
            11 -> {
                val activity = target as PaywallActivity
                // One of the three views is chosen uniformly at random, made visible, and given a
                // click listener built with selector 5.
                val view = (
                    arrayOf(
                        activity.findViewById<View>(2131361913),
                        activity.findViewById<View>(2131361914),
                        activity.findViewById<View>(2131361915),
                    )
                ).random(Random.Default)
                ViewUtils.show(view)
                view.setOnClickListener(ActivityClickListener(activity, 5))
            }
            12 -> {
                val task = target as FontLoadTask
                // The lock guards helper, and a null helper ends the job before any fetch happens.
                synchronized(task.lock) {
                    if (task.helper == null) return
                }
                try {
                    val fetchResult = task.fetchFonts()
                    val status = fetchResult.resultCode
                    if (status == 2) synchronized(task.lock) {}
                    // Any result code other than 0 becomes a RuntimeException, which the outer
                    // catch reports through onFailed.
                    if (status != 0) throw RuntimeException("fetchFonts result is not OK. ($status)")

                    val metadata: EmojiMetadataResult
                    try {
                        // The outer section stays open through typeface building and metadata
                        // creation, and the finally at the end of this block closes it whether or
                        // not those steps throw.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        androidx.tracing.Trace.beginSection("TypefaceCompat.createFromFontInfo")
                        val typeface = try {
                            FontsContractCompat.buildTypeface(task.context, null, arrayOf(fetchResult))
                        } finally {
                            Trace.endSection()
                        }

                        val input = TypefaceCompatUtil.mmap(task.context, null, fetchResult.uri)
                        // Both the mapped font file and the typeface are required, and a null in
                        // either one becomes a failure.
                        if (input == null || typeface == null) throw RuntimeException("Unable to open file.")
                        Trace.beginSection("EmojiCompat.MetadataRepo.create")
                        metadata = try {
                            EmojiMetadataResult.create(typeface, input)
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // Success and failure both notify the helper under the lock only if it is
                    // still set, and both then call loadEmojis.
                    synchronized(task.lock) { task.helper?.onLoaded(metadata) }
                    task.loadEmojis()
                } catch (throwable: Throwable) {
                    synchronized(task.lock) { task.helper?.onFailed(throwable) }
                    task.loadEmojis()
                }
            }
            13 -> {
                val view = target as ImageView
                Glide.with(view)
                    .load(R.drawable.placeholder)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .into(view)
            }
            14 -> TaskRunner.scheduleNextWakeup(target as TaskRunner)
            15 -> {
                val session = target as TextInputSession
                // Queued requests are replayed in order and later ones override earlier ones. For
                // example, ordinal 0 followed by a 2-or-3 entry that is not ShowKeyboard gives
                // restartInput true and showKeyboard false. Ordinal 1 followed by ShowKeyboard
                // leaves showKeyboard false, because a false restart flag blocks 2 and 3 entries.
                session.activeTextInputSession = null
                val sessionMutations: ArrayQueue = session.queuedSessionMutations
                val size = sessionMutations.size
                var restartInput: Boolean? = null
                var showKeyboard: Boolean? = null
                if (size > 0) {
                    val content = sessionMutations.content
                    for (index in 0 until size) {
                        val request = content[index] as KeyboardRequest
                        // ordinals 0 and 1 set the restart flag, 2 and 3 the keyboard visibility
                        when (request.ordinal) {
                            0 -> {
                                restartInput = true
                                showKeyboard = true
                            }
                            1 -> {
                                restartInput = false
                                showKeyboard = false
                            }
                            2, 3 -> if (restartInput != false) {
                                showKeyboard = request == KeyboardRequest.ShowKeyboard
                            }
                        }
                    }
                }

                // Clearing the queue after reading it means each request is applied once. An empty
                // queue leaves both flags null, so nothing below runs.
                sessionMutations.clear()

                val keyboardManager = session.keyboardManager
                // The restart comes before show or hide when the flag is true, and after it when
                // the flag is false.
                if (restartInput == true) {
                    ((keyboardManager.inputMethodManager as LazyValue<*>).value as InputMethodManager)
                        .restartInput(keyboardManager.view as View)
                }
                if (showKeyboard != null) {
                    val controller = (keyboardManager.keyboardController as KeyboardControllerHolder).controller as InputMethodController
                    if (showKeyboard) {
                        controller.show()
                    } else {
                        controller.hide()
                    }
                }
                if (restartInput == false) {
                    ((keyboardManager.inputMethodManager as LazyValue<*>).value as InputMethodManager)
                        .restartInput(keyboardManager.view as View)
                }
            }
            16 -> EventRunner.runPendingEvents(target as EventRunner)
            17 -> {
                // On Android P and later the main activity is recreated directly; on older
                // versions the recreate is posted to its main looper. Either way it happens only
                // when the activity is set and ActivityUtils.isAlive returns true for it.
                val mainActivity = BaseApplication.mainActivity
                if (mainActivity != null && ActivityUtils.isAlive(mainActivity)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        mainActivity.recreate()
                    } else {
                        Handler(mainActivity.mainLooper).post(RecreateTask(mainActivity, 0))
                    }
                }
                // A fragment that is not attached returns a null activity, and in that case
                // nothing is finished.
                val activity = (target as ThemeFragment).activity
                if (activity != null && ActivityUtils.isAlive(activity)) {
                    activity.finish()
                }
            }
            18 -> {
                // The tick value is read first, and a seek is posted only when a service instance
                // exists. The rescheduling still happens when the service is null. A null handler
                // ends the chain.
                val value = DelayedAction.tickValue
                val service = PlayerService.instance
                if (service != null) {
                    service.runOnMainThread(SeekTask(service, value, 3))
                }
                val action = target as DelayedAction
                // reschedules itself with the same period
                action.handler?.postDelayed(RunnableDispatcher(action, 18), action.delayMillis)
            }
            19 -> (target as ServiceStarter).runScheduleStart()
            20 -> {
                val owner = target as ProcessLifecycleOwner
                val registry = owner.registry

                // ON_PAUSE is sent when no activity is resumed. ON_STOP needs both a zero started
                // count and a pause already sent, so it never comes before ON_PAUSE. For example,
                // resumed 0 and started 1 sends only ON_PAUSE.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            21 -> CoroutineWorkerListener.a(target as CoroutineWorker)
            22 -> {
                val holder = target as PendingRunnableHolder
                val runnable = holder.runnable
                // The field is cleared only after run() returns, so if run() throws, the holder
                // keeps its runnable.
                if (runnable != null) {
                    runnable.run()
                    holder.runnable = null
                }
            }
            23 -> LifecycleCallbackHost.runCallbacks(target as LifecycleCallbackHost)
            // Cases 24 and 25 both simply invoke the target as an ActionCallback.
            24 -> (target as ActionCallback)()
            25 -> (target as ActionCallback)()
            26 -> AppLovinFullscreenActivity.a(target as AppLovinFullscreenActivity)
            27 -> MessagingServiceImpl.d(target as CommunicatorMessageImpl)
            28 -> MaxAdViewImpl.i(target as MaxAdViewImpl)
            else -> MaxFullscreenAdImpl.i(target as MaxFullscreenAdImpl)
        }
    }
}
