/*
 * Function0 that the settings activity uses for several small jobs chosen by index. Index 0
 * returns four localized strings, and 1 and 2 handle the manage-subscriptions prompt. Higher
 * indexes cancel the overlay permission request. Only index 0 returns a list; the others return
 * Unit.
 */
package app.core2;

import com.at.SettingsActivity;

import app.core3.GenreCatalog2;
import app.util.AppUtilsKt;
import kotlin.jvm.functions.Function0;
import app.ui.ToastHelper;
import kotlin.Unit;

import java.util.ArrayList;

public final class SettingsItemsProvider implements Function0 {
    public final int index;
    public final SettingsActivity activity;

    public SettingsItemsProvider(SettingsActivity activity, int idx) {
        this.index = idx;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        SettingsActivity activity = this.activity;
        switch (this.index) {
            case 0: {
                // A new mutable list is made on each call and holds the four strings in this
                // order.
                ArrayList m = new ArrayList();
                m.add(activity.getString(2131887431));
                m.add(activity.getString(2131886984));
                m.add(activity.getString(2131886800));
                m.add(activity.getString(2131886548));
                return m;
            }
            case 1: {
                // Both subscription choices log an analytics event with no parameters before
                // acting.
                AppUtilsKt.logAnalyticsEvent("settings_manage_subscriptions_stay", new String[][]{});
                // Choosing to stay only logs the choice and closes the settings screen.
                activity.finish();
                return unit;
            }
            case 2: {
                AppUtilsKt.logAnalyticsEvent("settings_manage_subscriptions_go", new String[][]{});
                // The address is read from GenreCatalog2's Lazy only when the user chooses to go,
                // then opened from the activity.
                String url = (String) GenreCatalog2.manageSubscriptionsUrl.getValue();
                ToastHelper.openUrl(activity, url, true);
                return unit;
            }
            // Any index from 3 up cancels. It ends the overlay request, shows the denied message,
            // logs the event, then refreshes the views so they show the new state.
            default: {
                // The request is over, so onResume does not judge it again.
                activity.setAwaitingOverlayPermission(false);
                ToastHelper.show(activity, activity.getOverlayDeniedMessage(), 1);
                AppUtilsKt.logAnalyticsEvent("settings_smart_floating_cancel", new String[][]{});
                activity.refreshViews();
                return unit;
            }
        }
    }
}
