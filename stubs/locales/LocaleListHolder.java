// Stands for androidx.core.os.LocaleListCompat as AppCompatDelegate reads it (its wrapped list).
package locales;

import android.os.LocaleList;

public final class LocaleListHolder {
    public static final LocaleListHolder EMPTY = new LocaleListHolder(LocaleList.getEmptyLocaleList());
    public final LocaleList list;

    private LocaleListHolder(LocaleList list) {
        this.list = list;
    }

    public static LocaleListHolder wrap(LocaleList list) {
        return new LocaleListHolder(list);
    }
}
