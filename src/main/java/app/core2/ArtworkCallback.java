/*
 * Glide target that extracts a colour palette from a loaded bitmap and hands the result to
 * MainActivityCallbacks for the activity.
 */
package app.core2;

import android.graphics.Bitmap;

import com.at.MainActivity;

import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ArtworkCallback extends CustomTarget<Bitmap> {
    public final MainActivity activity;

    public ArtworkCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Bitmap image, Transition<? super Bitmap> completion) {
        try {
            // The listener form of generate works in the background and reports to the callback
            // later.
            new Palette.Builder(image).generate(new MainActivityCallbacks(this.activity));
        } catch (NoSuchMethodError e) {
            ErrorReporter.report(e, new String[0][]);
        } catch (Exception e2) {
            ErrorReporter.report(e2, new String[0][]);
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
