// Stands for androidx.appcompat.app.AppCompatDelegate's package-private statics that ContextAction
// 2 (the app-locale sync) reads: the live delegates, the requested locales and the synced flag.
package delegate;

import collection.CompactSet;
import locales.LocaleListHolder;

public abstract class ActivityDelegate {
    public static final CompactSet activeDelegates = new CompactSet();
    public static LocaleListHolder requestedLocales;
    public static boolean localesSynced;
}
