/*
 * Runnable that carries out one track action on the main activity, chosen by a fixed id. Id 0
 * sends the track through MessageSender, and every other id updates the activity's cover image.
 */
package app.core2;

import com.at.MainActivity;
import com.at.tracklist.MessageSender;

import track.resolve.Track;

public final class ActivityAction implements Runnable {
    public final int actionId;
    public final MainActivity activity;
    public final Track item;

    public ActivityAction(MainActivity mainActivity, Track track, int index) {
        this.actionId = index;
        this.activity = mainActivity;
        this.item = track;
    }

    @Override
    public final void run() {
        Track track = this.item;
        MainActivity mainActivity = this.activity;
        switch (this.actionId) {
            case 0:
                // The single track is wrapped in a one-element immutable list because send takes a
                // list.
                MessageSender.INSTANCE.send(mainActivity, java.util.Collections.singletonList(track));
                return;
            default:
                mainActivity.updateCoverImage(track);
                return;
        }
    }
}
