// Stands for androidx.profileinstaller.ProfileInstaller's package-private
// writeProfile(context, executor, diagnostics, force): hands on to the library's public form.
package worker;

import android.content.Context;
import androidx.profileinstaller.ProfileInstaller;
import java.util.concurrent.Executor;

public final class BackgroundWorker {
    public static final ProfileInstaller.DiagnosticsCallback DEFAULT_OPTIONS = new ProfileInstaller.DiagnosticsCallback() {
        @Override
        public void onDiagnosticReceived(int code, Object data) {
        }

        @Override
        public void onResultReceived(int code, Object data) {
        }
    };

    public static void start(Context context, Executor executor, ProfileInstaller.DiagnosticsCallback diagnostics, boolean force) {
        ProfileInstaller.writeProfile(context, executor, diagnostics);
    }
}
