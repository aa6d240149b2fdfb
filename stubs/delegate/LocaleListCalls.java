// Stands for androidx.appcompat's AppCompatDelegate.Api24Impl (package-private): LocaleList.forLanguageTags.
package delegate;

import android.os.LocaleList;

public final class LocaleListCalls {
    public static LocaleList forLanguageTags(String tags) {
        return LocaleList.forLanguageTags(tags);
    }
}
