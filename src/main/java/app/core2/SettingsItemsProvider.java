package app.core2;

import com.at.SettingsActivity;

import app.core3.GenreCatalog2;
import app.util.AppUtils;
import functions.Action;
import helpers.ToastHelper;
import lang.Unit;

import java.util.ArrayList;

/**
 * One settings action chosen by index. Index 0 returns a list, the others return Unit.
 */
public final class SettingsItemsProvider implements Action {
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
            // Four label strings. Their positions in the list follow this order, so reordering
            // moves the labels.
            case 0: {
                int i0 = SettingsActivity.initialValue;
                ArrayList m = new ArrayList();
                m.add(activity.getString(2131887431));
                m.add(activity.getString(2131886984));
                m.add(activity.getString(2131886800));
                m.add(activity.getString(2131886548));
                return m;
            }
            case 1: {
                int i1 = SettingsActivity.initialValue;
                // Staying logs the event and closes the settings screen. No subscription page is
                // opened.
                AppUtils.logAnalyticsEvent("settings_manage_subscriptions_stay", new String[][]{});
                activity.finish();
                return unit;
            }
            case 2: {
                int i2 = SettingsActivity.initialValue;
                AppUtils.logAnalyticsEvent("settings_manage_subscriptions_go", new String[][]{});
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                String url = (String) GenreCatalog2.manageSubscriptionsUrl.getValue();
                ToastHelper.openUrl$default(toastHelper, activity, url, true, false, false, false, 504);
                return unit;
            }
            // Any index from 3 up cancels. It applies choice 1 for the pending request code, logs
            // the event, then refreshes the views so they show the new state.
            default: {
                int i3 = SettingsActivity.initialValue;
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                ToastHelper.applyChoice(activity, activity.pendingRequestCode, 1);
                AppUtils.logAnalyticsEvent("settings_smart_floating_cancel", new String[][]{});
                activity.refreshViews();
                return unit;
            }
        }
    }
}
