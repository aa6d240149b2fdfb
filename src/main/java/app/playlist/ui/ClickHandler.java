package app.playlist.ui;

import app.core3.ActivityUtils;

import app.util.AppUtils;

import applemusic.playlist.AppleMusicImport;

import kotlin.text.StringsKt;

import app.ui.ToastHelper;

import android.view.View;

import com.at.MainActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final PlaylistDialogFragment dialog;

    @Override
    public final void onClick(View view) {
        PlaylistDialogFragment playlistDialogFragment = this.dialog;
        switch (this.action) {
            case 0:
                playlistDialogFragment.dismiss();
                MainActivity mainActivity = playlistDialogFragment.getMainActivity();
                if (mainActivity != null) {
                    AppUtils.logAnalyticsEvent("import_youtube_playlist_started", new String[0][]);
                    String accountEmail = mainActivity.accountEmail;
                    if (accountEmail == null || StringsKt.isBlank(accountEmail)) {
                        mainActivity.pickGoogleAccount(false);
                        return;
                    } else {
                        mainActivity.updateAuthAccount();
                        return;
                    }
                }
                return;
            case 1:
                playlistDialogFragment.dismiss();
                MainActivity mainActivity2 = playlistDialogFragment.getMainActivity();
                if (mainActivity2 == null) {
                    return;
                }
                if (ActivityUtils.isValid(mainActivity2)) {
                    ToastHelper.show(mainActivity2, 2131886450, 2131887206, new PlaylistCallbacks(0), 1, "", 4, 255, 256);
                    return;
                }
                return;
            default:
                playlistDialogFragment.dismiss();
                AppleMusicImport.INSTANCE.startImport(playlistDialogFragment.getMainActivity());
                return;
        }
    }

    public ClickHandler(PlaylistDialogFragment playlistDialogFragment, int i) {
        this.action = i;
        this.dialog = playlistDialogFragment;
    }
}
