package app.input.commit;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener;

public final class ContentCommitConnection extends InputConnectionWrapper {

    public final OnCommitContentListener callback;

    @Override
    public final boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
        final androidx.core.view.inputmethod.InputContentInfoCompat infoCompat;
        if (info != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            infoCompat = androidx.core.view.inputmethod.InputContentInfoCompat.wrap(info);
        } else {
            infoCompat = null;
        }

        return callback.onCommitContent(infoCompat, flags, opts) || super.commitContent(info, flags, opts);
    }

    public ContentCommitConnection(InputConnection target, OnCommitContentListener cb) {
        super(target, false);
        this.callback = cb;
    }
}
