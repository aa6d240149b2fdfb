/*
 * Runs one of many small, unrelated callbacks chosen by the integer kind, casting the untyped
 * target and argument to whatever that kind expects. Callers build an instance with a kind and the
 * two objects, then hand it to an executor, handler or dispatcher, which calls run. Kind 9 reposts
 * itself to keep an animation going, and kind 26 may redispatch itself while draining a queue.
 * Instances keep no state of their own beyond kind, target and argument, so pairing a kind with
 * the wrong types fails with a ClassCastException when run executes.
 */
package app.task.dispatch;

import com.android.billingclient.api.ProductDetailsResponseListener;

import app.video.VideoRenderer;

import app.signal.SignalCollection;

import app.billing.BillingCallback;
import app.billing.BillingErrors;
import app.billing.BillingClientImpl;
import com.android.billingclient.api.BillingResult;

import kotlin.Unit;

import kotlin.collections.ArraysKt;

import app.work.WorkerWrapper;

import app.wave.WaveUpdateListener;
import ui.RecognitionView;

import app.dispatch.PendingPost;
import app.dispatch.PostDispatcher;

import app.data.DataRecord;

import app.worktask.ForegroundRunnable;
import app.worktask.WorkTracker;
import app.worktask.ForegroundWorkerTask;
import app.worktask.WorkExecutor;

import app.future.CancellableFuture;
import app.future.ResultFuture;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.StrictMode;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.animation.LinearInterpolator;

import androidx.work.ForegroundInfo;
import androidx.work.Worker;

import com.at.recognition.ShazamActivity;
import com.google.android.gms.internal.play_billing.zzco;
import com.google.android.gms.internal.play_billing.zze;
import com.google.common.util.concurrent.ListenableFuture;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import app.coroutines.CancellableContinuation;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import app.coroutines.QueueDispatcher;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.recreate.ActivityRecreator;
import app.recreate.ActivityCallbacks;

import app.queue.TaskQueue;

import org.json.JSONObject;

import app.completion.CancelHandler;

import kotlin.random.Random;

import app.policy.AdPolicy;

import kotlin.ResultKt;

import androidx.core.content.ContextCompat;
import app.render.RenderEvent;
import app.writer.DataWriter;
import app.pending.PendingStore;
import app.loader.LoadTask;
import app.scope.ScopedContinuation;
import app.activity.ActivityMonitor;
import app.executor.TaskWrapper;
import app.event.Event;
import app.event.EventHandler;
import app.event.EventSource;
import app.config.ConfigState;
import app.boot.Bootstrap;
import app.draw.ViewDrawListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Runnable that performs one of several small tasks, selected by {@code kind}.
 */
public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch in run: values 0 to 27 each have their own case, and any other value
     * falls to the default draw-listener cleanup.
     */
    public final int kind;
    /**
     * This field is not final because kind 26 overwrites it with each next task taken from the
     * queue, so a redispatched instance resumes from the latest task.
     */
    public Object target;
    public final Object argument;

    /**
     * Stores the three values without checking them; the casts in run decide whether they match
     * the kind.
     */
    public MultiTaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SignalCollection collection = (SignalCollection) argument;
                HashMap signals = (HashMap) collection.signals;
                // Non-empty signals win over any error: they are sent as a JSON object string, and
                // the error is reported only when no signals were collected.
                if (signals.size() > 0) {
                    ((SignalCallback) target).onSignalsCollected(new JSONObject(signals).toString());
                    return;
                }
                String error = (String) collection.error;
                // With neither signals nor an error, success is still reported, with an empty
                // string.
                if (error == null) {
                    ((SignalCallback) target).onSignalsCollected("");
                    return;
                } else {
                    ((SignalCallback) target).onSignalsCollectionFailed(error);
                    return;
                }
            }
            case 1:
                VideoRenderer renderer = (VideoRenderer) argument;
                // Each renderer case first calls ensureOpen, then posts its object as a message
                // only if a handler exists; with no handler the object is dropped. Cases 1, 2 and
                // 3 differ only in the message code and in the type of object sent.
                VideoRenderer.ensureOpen(renderer);
                if (VideoRenderer.getHandler(renderer) != null) {
                    VideoRenderer.getHandler(renderer).obtainMessage(111, ((SurfaceTexture) target)).sendToTarget();
                    return;
                }
                return;
            case 2:
                VideoRenderer surfaceRenderer = (VideoRenderer) argument;
                VideoRenderer.ensureOpen(surfaceRenderer);
                if (VideoRenderer.getHandler(surfaceRenderer) != null) {
                    VideoRenderer.getHandler(surfaceRenderer).obtainMessage(110, ((SurfaceHolder) target)).sendToTarget();
                    return;
                }
                return;
            case 3:
                VideoRenderer eventRenderer = (VideoRenderer) argument;
                VideoRenderer.ensureOpen(eventRenderer);
                if (VideoRenderer.getHandler(eventRenderer) != null) {
                    VideoRenderer.getHandler(eventRenderer).obtainMessage(107, ((RenderEvent) target)).sendToTarget();
                    return;
                }
                return;
            case 4: {
                BillingClientImpl impl = (BillingClientImpl) target;
                impl.getClass();
                BillingResult result = BillingErrors.errorResult;
                // Answers the request with the standard error result: the result is logged, then
                // passed to the callback with an empty list, so the caller is answered rather than
                // left waiting.
                impl.logEvent(24, 9, result);
                zzco zzco = com.google.android.gms.internal.play_billing.zzco.zzl();
                ((BillingCallback) argument).onResult(result, zzco);
                return;
            }
            case 5: {
                // Acts as a timeout guard. If the future has not finished, it is cancelled with
                // interruption, a warning is logged and the optional fallback runnable is run.
                Future future = (Future) target;
                if (future.isDone() || future.isCancelled()) {
                    return;
                }
                future.cancel(true);
                zze.zzl("BillingClient", "Async task is taking too long, cancel it!");
                Runnable work = (Runnable) argument;
                if (work != null) {
                    work.run();
                    return;
                }
                return;
            }
            case 6: {
                // Follows the same failure path as kind 4, but for a product details request,
                // which is answered with a new empty list.
                BillingClientImpl impl = (BillingClientImpl) target;
                impl.getClass();
                BillingResult result = BillingErrors.errorResult;
                impl.logEvent(24, 7, result);
                ArrayList list = new ArrayList();
                ((ProductDetailsResponseListener) argument).onProductDetailsResponse(result, list);
                return;
            }
            case 7: {
                BillingClientImpl impl = (BillingClientImpl) target;
                BillingResult result = (BillingResult) argument;
                // Forwards the given result, with a null purchase list, to the registered
                // purchases listener; without a listener only a warning is logged.
                if (impl.broadcastManager.listener != null) {
                    ((PurchasesUpdatedListener) impl.broadcastManager.listener).onPurchasesUpdated(result, null);
                    return;
                } else {
                    zze.zzl("BillingClient", "No valid listener is set in BroadcastManager");
                    return;
                }
            }
            case 8: {
                WorkerWrapper wrapper = (WorkerWrapper) argument;
                // If the wrapper's future already delegates to a CancellableFuture, the worker is
                // not started.
                if (wrapper.future.delegate instanceof CancellableFuture) {
                    return;
                }
                try {
                    ((ResultFuture) target).get();
                    androidx.work.Logger logger = androidx.work.Logger.get();
                    int debugLevel = WorkerWrapper.debugLevel;
                    String id = wrapper.workSpec.id;
                    logger.getClass();
                    wrapper.future.setFuture(wrapper.worker.startWork());
                } catch (Throwable thr) {
                    wrapper.future.setException(thr);
                }
                return;
            }
            case 9: {
                RecognitionView view = (RecognitionView) target;
                android.graphics.Paint paint = view.paint;
                Integer[] colors = view.getColors();
                Random.Default defaultRandom = Random.Default;
                // Picks a random color resource from the view's list and resolves it with the
                // argument used as a Context.
                int randomColor = ((Number) ArraysKt.random(colors, defaultRandom)).intValue();
                paint.setColor(ContextCompat.getColor((ShazamActivity) argument, randomColor));
                int waveCountBase = view.getWaveCountBase();
                defaultRandom.getClass();
                Random random = defaultRandom;
                // nextInt(-1, 1) returns -1 or 0 because the upper bound is exclusive, so a base
                // of 5 gives 4 or 5 waves.
                view.waveCount = random.nextInt(-1, 1) + waveCountBase;
                long animationDurationBase = view.getAnimationDurationBase();
                // The duration ranges from 800 ms below the base to 799 ms above it; with a 3000
                // ms base it falls between 2200 and 3799 ms.
                view.animationDuration = random.nextLong(-800L, 800L) + animationDurationBase;
                // A fresh animator replaces any previous one on the view, and each null check
                // below re-reads the field.
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                view.animator = animator;
                if (animator != null) {
                    animator.setDuration(view.animationDuration);
                }
                ValueAnimator withInterpolator = view.animator;
                if (withInterpolator != null) {
                    withInterpolator.setInterpolator(new LinearInterpolator());
                }
                ValueAnimator withRepeatCount = view.animator;
                if (withRepeatCount != null) {
                    withRepeatCount.setRepeatCount(0);
                }
                ValueAnimator withListener = view.animator;
                if (withListener != null) {
                    withListener.addUpdateListener(new WaveUpdateListener(view, 0));
                }
                ValueAnimator toStart = view.animator;
                if (toStart != null) {
                    toStart.start();
                }
                // Schedule the next wave a little after this one finishes.
                view.callbackHandler.postDelayed(this, random.nextLong(10L, 800L) + view.animationDuration);
                return;
            }
            case 10: {
                int version = DataWriter.version;
                DataRecord record = (DataRecord) target;
                androidx.work.Logger.get().getClass();
                ((DataWriter) argument).sink.accept(record);
                return;
            }
            case 11: {
                SignalCollection signalCollection = (SignalCollection) target;
                PendingPost post = signalCollection.takePendingPost();
                // A missing post counts as a broken precondition and is thrown rather than
                // skipped, so the collection must hold a post before this runs.
                if (post == null) {
                    throw new IllegalStateException("No pending post available");
                }
                ((PostDispatcher) argument).dispatch(post);
                return;
            }
            case 12: {
                DataRecord record = ((PendingStore) argument).repository.cache.find((String) target);
                // Looks the key up in the repository cache and ignores missing or invalid records.
                if (record == null || !record.isValid()) {
                    return;
                }
                Object lock = ((PendingStore) argument).lock;
                // The map insert, the list append and the publish happen under the store's lock,
                // so any other code holding the same lock sees the keyed map, the pending list and
                // the published list change in one step.
                synchronized (lock) {
                    ((PendingStore) argument).byKey.put(AdPolicy.keyOf(record), record);
                    ((PendingStore) argument).pending.add(record);
                    PendingStore pendingStore = (PendingStore) argument;
                    pendingStore.notifier.publish(pendingStore.pending);
                }
                return;
            }
            case 13: {
                CancellableContinuation continuation = (CancellableContinuation) target;
                try {
                    // Blocks on the future and resumes the continuation with its value.
                    continuation.resumeWith(((ListenableFuture) argument).get());
                    return;
                } catch (Throwable e) {
                    // Unwraps one level of cause: an ExecutionException wrapping an IOException
                    // resumes the continuation with a failure holding the IOException, while a
                    // throwable with no cause is used as is.
                    Throwable cause = e.getCause();
                    Throwable finalCause;
                    if (cause != null) {
                        finalCause = cause;
                    } else {
                        finalCause = e;
                    }
                    // A cancelled future cancels the continuation instead of failing it.
                    if (e instanceof CancellationException) {
                        continuation.cancel(finalCause);
                        return;
                    } else {
                        continuation.resumeWith(ResultKt.createFailure(finalCause));
                        return;
                    }
                }
            }
            case 14: {
                ResultFuture future = (ResultFuture) target;
                try {
                    // Puts the worker's foreground info into the future, or sets the exception if
                    // getForegroundInfo throws.
                    future.set(((Worker) argument).getForegroundInfo());
                    return;
                } catch (Throwable thr) {
                    future.setException(thr);
                    return;
                }
            }
            case 15: {
                LoadTask task = (LoadTask) argument;
                Object data = target;
                // Chooses the cancelled or completed callback from the task's cancelled flag, then
                // sets state 3 in both cases.
                if (task.cancelled.get()) {
                    task.loader.dispatchOnCancelled(task, data);
                } else {
                    task.loader.dispatchOnLoadComplete(task, data);
                }
                task.state = 3;
                return;
            }
            case 16: {
                // The finally block refreshes the tracker under its lock even when the runnable
                // throws, and the throwable still propagates.
                try {
                    ((Runnable) argument).run();
                    return;
                } finally {
                    synchronized (((WorkTracker) target).lock) {
                        ((WorkTracker) target).refresh();
                    }
                }
            }
            case 17: {
                ForegroundWorkerTask workerTask = (ForegroundWorkerTask) argument;
                // Applies the same cancel check as kind 8, against the task's result future.
                if (workerTask.resultFuture.delegate instanceof CancellableFuture) {
                    return;
                }
                try {
                    // A null ForegroundInfo counts as an error: the exception thrown here is
                    // caught below and set on the task's result future.
                    ForegroundInfo info = (ForegroundInfo) ((ResultFuture) target).get();
                    if (info == null) {
                        throw new IllegalStateException("Worker was marked important (" + workerTask.workSpec.id + ") but did not provide ForegroundInfo");
                    }
                    androidx.work.Logger logger = androidx.work.Logger.get();
                    int notificationId = ForegroundWorkerTask.notificationId;
                    String workId = workerTask.workSpec.id;
                    logger.getClass();
                    ResultFuture resultFuture = workerTask.resultFuture;
                    WorkExecutor executor = workerTask.workExecutor;
                    Context context = workerTask.context;
                    java.util.UUID uuid = workerTask.worker.getId();
                    executor.getClass();
                    // Runs a ForegroundRunnable on the executor's task executor and chains its
                    // future into the result future, so the task's outcome follows that runnable.
                    ResultFuture foregroundFuture = new ResultFuture();
                    ForegroundRunnable runnable = new ForegroundRunnable(executor, foregroundFuture, uuid, info, context, 0);
                    executor.taskExecutor.execute(runnable);
                    resultFuture.setFuture(foregroundFuture);
                } catch (Throwable thr) {
                    workerTask.resultFuture.setException(thr);
                }
                return;
            }
            case 18:
                // Wraps the throwable as a failed result and resumes the intercepted continuation,
                // so the failure is delivered through its dispatcher.
                Object wrappedResult = ResultKt.createFailure((Throwable) argument);
                IntrinsicsKt.intercepted((ScopedContinuation) target).resumeWith(wrappedResult);
                return;
            case 19:
                ((ActivityMonitor) argument).listener.onActivityAvailable((Activity) target);
                return;
            case 20:
                ((CancellableContinuation) argument).invokeOnCancellation((DisposableHandle) target);
                return;
            case 21:
                TaskWrapper taskWrapper = (TaskWrapper) argument;
                // When strict mode is requested, this thread's policy is set to crash the process
                // on network access before the task runs, and the policy stays on the thread
                // afterwards.
                if (taskWrapper.strictMode) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) target).run();
                    return;
                } catch (Throwable th) {
                    taskWrapper.owner.getClass();
                    Log.isLoggable("GlideExecutor", 6);
                    return;
                }
            case 22:
                ((CancellableContinuation) target).invokeOnCancellation((CancelHandler) argument);
                return;
            case 23:
                ((ActivityCallbacks) target).owner = argument;
                return;
            case 24:
                ((android.app.Application) target).unregisterActivityLifecycleCallbacks((ActivityCallbacks) argument);
                return;
            case 25: {
                Object token = argument;
                Object receiver = target;
                try {
                    // Uses the reflective recreate method that takes a message when it was found,
                    // otherwise the fallback variant without one; the token and false are passed
                    // in both cases.
                    Method method = ActivityRecreator.recreateWithMessage;
                    if (method != null) {
                        method.invoke(receiver, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        ActivityRecreator.recreateFallback.invoke(receiver, token, Boolean.FALSE);
                    }
                    return;
                } catch (RuntimeException runtimeException) {
                    // Rethrows only a plain RuntimeException, not a subclass, whose message starts
                    // with "Unable to stop"; every other exception from the reflective call is
                    // swallowed.
                    if (runtimeException.getClass() == RuntimeException.class && runtimeException.getMessage() != null && runtimeException.getMessage().startsWith("Unable to stop")) {
                        throw runtimeException;
                    }
                    return;
                } catch (Throwable th) {
                    return;
                }
            }
            case 26: {
                Object currentTask = target;
                TaskQueue queue = (TaskQueue) argument;
                // Counts the tasks run in this call so that the loop can yield to the dispatcher.
                int taskCount = 0;
                while (true) {
                    taskCount++;
                    try {
                        ((Runnable) currentTask).run();
                    } catch (Throwable th) {
                        // A throwing task is reported to the coroutine exception handler and does
                        // not stop the loop.
                        CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, th);
                    }
                    Runnable nextTask = queue.next();
                    if (nextTask != null) {
                        currentTask = nextTask;
                        target = nextTask;
                        // The first 16 tasks run back to back. After the 16th and each later task,
                        // the dispatcher is asked whether to redispatch; if it is, this instance,
                        // with target set to the next task, is handed back and the loop exits.
                        if (taskCount < 16) {
                            continue;
                        }
                        // After a batch of tasks, hand this runnable back to the dispatcher if it asks for it.
                        QueueDispatcher dispatcher = queue.dispatcher;
                        if (dispatcher.isDispatchNeeded(queue)) {
                            dispatcher.dispatch(queue, this);
                            return;
                        } else {
                            continue;
                        }
                    } else {
                        // The loop ends only when the queue has no next task, or after a
                        // redispatch.
                        return;
                    }
                }
            }
            case 27: {
                // Casts the event source to EventHandler and passes it the event together with
                // Unit.
                EventHandler handler = (EventHandler) ((EventSource) target);
                handler.handle((Event) argument, Unit.INSTANCE);
                return;
            }
            default: {
                // Any kind not listed lands here. It runs Bootstrap.init before marking the config
                // state initialized, then marks the view state drawn, removes the target draw
                // listener from the view tree observer and clears the pending entries.
                ConfigState configState = ConfigState.getInstance();
                configState.getClass();
                Bootstrap.init();
                configState.initialized.set(true);
                ((ViewDrawListener) argument).state.drawn = true;
                ((ViewDrawListener) argument).view.getViewTreeObserver().removeOnDrawListener(((ViewDrawListener) target));
                ((ViewDrawListener) argument).state.pending.clear();
                return;
            }
        }
    }

    /**
     * Takes the same values in a different order; the flag is not stored.
     */
    public MultiTaskRunnable(Object argument, boolean flag, Object target, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Builds a kind 11 runnable around a fresh SignalCollection created with 10 and false, from
     * which case 11 takes the pending post when run.
     */
    public MultiTaskRunnable(PostDispatcher dispatcher) {
        kind = 11;
        argument = dispatcher;
        target = new SignalCollection(10, false);
    }
}
