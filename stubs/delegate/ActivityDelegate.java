// Stands for androidx.appcompat.app.AppCompatDelegate's package-private statics that ContextAction
// 2 (the app-locale sync) reads: the live delegates, the requested locales and the synced flag.
package delegate;

import androidx.collection.ArraySet;
import androidx.core.os.LocaleListCompat;

public abstract class ActivityDelegate {
    public static final ArraySet<Object> activeDelegates = new ArraySet<>();
    public static LocaleListCompat requestedLocales;
    public static boolean localesSynced;
}
