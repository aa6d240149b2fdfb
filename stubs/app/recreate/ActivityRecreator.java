// Stands for androidx.core's ActivityRecreator (package-private; MultiTaskRunnable kind 25).
package app.recreate;

import java.lang.reflect.Method;

public final class ActivityRecreator {
    public static Method recreateWithMessage;
    public static Method recreateFallback;
}
