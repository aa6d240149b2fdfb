package app.input.commit;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.wrapper.ContentInfoHolder;

public final class ContentCommitConnection extends InputConnectionWrapper {

    public final CommitCallback callback;

    @Override
    public final boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
        final ContentInfoHolder infoCompat;
        if (info != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            infoCompat = new ContentInfoHolder(new InputContentInfoWrapper(info), 3);
        } else {
            infoCompat = null;
        }

        return callback.onCommitContent(infoCompat, flags, opts) || super.commitContent(info, flags, opts);
    }

    public ContentCommitConnection(InputConnection target, CommitCallback cb) {
        super(target, false);
        this.callback = cb;
    }
}
