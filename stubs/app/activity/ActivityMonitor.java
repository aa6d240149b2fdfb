// Stands for an unidentified library's activity monitor (MultiTaskRunnable kind 19).
package app.activity;

import android.app.Activity;

public class ActivityMonitor {
    public Listener listener;

    public interface Listener {
        void onActivityAvailable(Activity activity);
    }
}
