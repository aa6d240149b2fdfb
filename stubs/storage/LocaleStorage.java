// Stands for androidx.appcompat.app.AppLocalesStorageHelper (package-private): the app locales
// that AppCompat keeps in its own file ("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file").
package storage;

import android.content.Context;
import java.io.FileInputStream;
import java.io.IOException;

public final class LocaleStorage {
    static final String FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    public static String readLocales(Context context) {
        try (FileInputStream in = context.openFileInput(FILE)) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }
}
