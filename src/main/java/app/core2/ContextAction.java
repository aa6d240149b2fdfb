/*
 * Runnable that performs one context-bound job picked by an integer id. Id 0 opens the paywall,
 * and 1 shows a toast and posts a task to a resumed main activity. Id 2 hands stored app locales
 * to the system once on API 33 and up. Ids 3 to 5 each pass the context to one static call. Id 6
 * moves the profile write onto a worker thread by queueing id 7. The context is held for the job's
 * lifetime.
 */
package app.core2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.at.BaseApplication;
import com.at.MainActivity;
import com.at.PaywallActivity;
import com.inmobi.media.Ac;
import com.inmobi.media.G9;

import app.task.SwitchTask;
import androidx.collection.ArraySet;
import java.util.Iterator;
import delegate.ActivityDelegate;
import delegate.ActivityDelegateImpl;
import delegate.LocaleListCalls;
import delegate.LocaleManagerCalls;
import app.ui.ToastHelper;
import androidx.core.os.LocaleListCompat;
import androidx.core.app.AppLocalesStorageHelper;
import androidx.profileinstaller.ProfileInstaller;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs one context-bound job chosen by actionId. Ids 7 and above all land in the default branch,
 * which writes the app's ART profile (ProfileInstaller).
 */
public final class ContextAction implements Runnable {
    public final int actionId;
    public final Context context;

    public ContextAction(Context context, int action) {
        this.actionId = action;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0: {
                Context context = this.context;
                // NEW_TASK is required because the context may not be an activity.
                // EXCLUDE_FROM_RECENTS keeps the paywall out of the recent-apps list.
                context.startActivity(new Intent(context, PaywallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
                return;
            }
            case 1: {
                Context ctx = this.context;
                ToastHelper.showToast(ctx, 2131887040);
                MainActivity mainActivity = BaseApplication.mainActivity;
                // The follow-up task is posted only when a main activity exists and is resumed.
                // Otherwise only the toast appears.
                if (mainActivity != null && mainActivity.getResumed()) {
                    mainActivity.mainHandler.post(new SwitchTask(7));
                    return;
                }
                return;
            }
            case 2: {
                Context ctx = this.context;
                int i = Build.VERSION.SDK_INT;
                // Below API 33 the locale work is skipped, but localesSynced is still set.
                if (i >= 33) {
                    // Hands the stored app locales to the system locale service once, then enables the holder service
                    ComponentName toEnable = new ComponentName(ctx,
                            "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    PackageManager pm = ctx.getPackageManager();
                    int setting = pm.getComponentEnabledSetting(toEnable);
                    // An enabled holder service marks that the hand-off already happened, so later
                    // runs go straight to setting the flag.
                    if (setting != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        LocaleListCompat locale;
                        resolve:
                        {
                            if (i >= 33) {
                                ArraySet requestSet = ActivityDelegate.activeDelegates;
                                Iterator it = requestSet.iterator();
                                // Walks the live activity delegates, skipping cleared weak
                                // references and delegates without a context; the first usable one
                                // decides. That delegate's locale service supplies the app
                                // locales. If that service is null, or no delegate is usable, the
                                // list is empty.
                                while (true) {
                                    Object localeService;
                                    if (it.hasNext()) {
                                        ActivityDelegate ref = (ActivityDelegate) ((WeakReference) it.next()).get();
                                        if (ref == null) {
                                            continue;
                                        }
                                        Context entryCtx = ((ActivityDelegateImpl) ref).context;
                                        if (entryCtx == null) {
                                            continue;
                                        }
                                        localeService = entryCtx.getSystemService(Context.LOCALE_SERVICE);
                                    } else {
                                        localeService = null;
                                    }
                                    if (localeService != null) {
                                        locale = LocaleListCompat.wrap(
                                                LocaleManagerCalls.getApplicationLocales(localeService));
                                        break resolve;
                                    }
                                    break;
                                }
                                // Reached through the plain break when no locale service was
                                // found.
                                locale = LocaleListCompat.getEmptyLocaleList();
                            } else {
                                locale = ActivityDelegate.requestedLocales;
                                if (locale == null) {
                                    locale = LocaleListCompat.getEmptyLocaleList();
                                }
                            }
                        }
                        // Only an empty system list is filled from storage, so locales the system
                        // already holds are never overwritten. The stored tag string is parsed by
                        // forLanguageTags and set on the locale service, if one exists.
                        if (locale.isEmpty()) {
                            String name = AppLocalesStorageHelper.readLocales(ctx);
                            Object spLocale = ctx.getSystemService(Context.LOCALE_SERVICE);
                            if (spLocale != null) {
                                LocaleManagerCalls.setApplicationLocales(spLocale, LocaleListCalls.forLanguageTags(name));
                            }
                        }
                        // DONT_KILL_APP keeps the process running while the component state
                        // changes. From then on, the check above sees ENABLED and skips this whole
                        // block.
                        pm.setComponentEnabledSetting(toEnable, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                // Set on every path through case 2, whatever the API level.
                ActivityDelegate.localesSynced = true;
                return;
            }
            case 3: {
                Context ctx = this.context;
                // Cases 3 to 5 only forward the context.
                Ac.b(ctx);
                return;
            }
            case 4: {
                Context ctx = this.context;
                Ac.d(ctx);
                return;
            }
            case 5: {
                Context ctx = this.context;
                G9.a(ctx);
                return;
            }
            case 6: {
                Context ctx = this.context;
                // With no core threads, at most one worker and a zero keep-alive, the worker runs
                // the queued job and ends once it is idle.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
                // Action 7 reaches the default branch, so the profile write runs off the calling
                // thread.
                executor.execute(new ContextAction(ctx, 7));
                return;
            }
            default: {
                Context ctx = this.context;
                ProfileInstaller.writeProfile(ctx);
                return;
            }
        }
    }
}
