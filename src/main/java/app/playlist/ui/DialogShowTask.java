package app.playlist.ui;

import app.core3.ActivityUtils;

import android.app.ProgressDialog;
import android.content.Context;

public final class DialogShowTask implements Runnable {
    public final PlaylistLoader playlistLoader;
    public final int type;

    public DialogShowTask(PlaylistLoader playlistLoader, int i) {
        this.type = i;
        this.playlistLoader = playlistLoader;
    }

    @Override
    public final void run() {
        PlaylistLoader playlistLoader = this.playlistLoader;
        switch (this.type) {
            case 0:
                if (ActivityUtils.canShowDialog()) {
                    Context context = playlistLoader.getContext();
                    playlistLoader.setProgressDialog(ProgressDialog.show(context, "", context.getString(2131886815), true));
                }
                return;
            default:
                return;
        }
    }
}
