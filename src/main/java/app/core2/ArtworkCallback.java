package app.core2;

import android.graphics.Bitmap;

import com.at.MainActivity;

import colors.SwatchBuilder;
import imaging.ImageTarget;
import transition.TransitionEffect;

/**
 * Builds a color swatch from a loaded artwork bitmap and hands it to a listener on the main
 * activity.
 */
public final class ArtworkCallback extends ImageTarget {
    public final MainActivity activity;

    public ArtworkCallback(MainActivity activity2) {
        super();
        this.activity = activity2;
    }

    @Override
    public final void onLoad(Object image, TransitionEffect completion) {
        Bitmap loadedImage = (Bitmap) image;
        int id = MainActivity.NO_VALUE;
        MainActivity target = this.activity;
        try {
            new SwatchBuilder(loadedImage).generate(new RatingChangeListener(target));
        } catch (NoSuchMethodError e) {
            ErrorLogger.log(e, new String[0][]);
        } catch (Exception e2) {
            ErrorLogger.log(e2, new String[0][]);
        }
    }
}
