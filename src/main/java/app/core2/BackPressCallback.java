/*
 * Back-press handler that acts on an untyped target, casting it per kind to the main activity, the
 * media editor, a d0_2 or a Function1. A target of the wrong type for its kind fails with
 * ClassCastException on the first back press.
 */
package app.core2;

import android.content.Intent;

import com.at.MainActivity;
import com.at.components.cutter.MediaEditActivity;

import androidx.fragment.app.d0_2;

import androidx.activity.OnBackPressedCallback;

import kotlin.jvm.functions.Function1;

public final class BackPressCallback extends OnBackPressedCallback {
    public final int kind;
    public final Object target;

    public BackPressCallback(Object target, int targetId) {
        super(true);
        this.kind = targetId;
        this.target = target;
    }

    @Override
    public final void handleOnBackPressed() {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                new MainActivityClickListener((MainActivity) target, 26).onClick(null);
                return;
            case 1:
                Intent intent = new Intent();
                MediaEditActivity mediaEditActivity = (MediaEditActivity) target;
                // Kind 1 finishes the editor with RESULT_OK (-1) and an empty intent.
                mediaEditActivity.setResult(-1, intent);
                mediaEditActivity.finish();
                return;
            case 2:
                d0_2 manager = (d0_2) target;
                manager.x(true);
                if (manager.h.a) {
                    manager.M();
                    return;
                } else {
                    manager.g.c();
                    return;
                }
            default:
                ((Function1) target).invoke(this);
                return;
        }
    }

    public BackPressCallback(d0_2 manager) {
        // Unlike the other constructor, this one starts disabled, so it receives no back presses
        // until setEnabled(true) is called.
        super(false);
        this.kind = 2;
        this.target = manager;
    }
}
