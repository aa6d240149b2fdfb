// Stands for androidx.core ActivityRecreator's LifecycleCheckCallbacks (MultiTaskRunnable kinds 23, 24).
package app.recreate;

import android.app.Application;

public abstract class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object owner;
}
