/*
 * Click handler for a TrackListPanel whose behaviour is fixed by the action code given at
 * construction. Codes 0 and 1 both pass the current playlist's tracks to
 * HandlerHolder.handleTracks, and any other code calls the panel's handleAction.
 */
package clicks;

import app.helpers.HandlerHolder;

import app.playlist2.Playlist;

import kotlin.collections.EmptyList;

import com.at.tracklist.MainFragment;
import com.at.tracklist.TrackListAdapter;

import android.view.View;

import java.util.List;

public final class ClickListener implements View.OnClickListener {
    public final int action;
    public final TrackListPanel host;

    public ClickListener(TrackListPanel host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        List<?> items;
        TrackListPanel panel = this.host;
        switch (this.action) {
            case 0:
            case 1:
                MainFragment currentTrackList = panel.fragment;
                TrackListAdapter trackAdapter;
                Playlist playlist;
                // If any link is missing, from fragment through adapter and playlist to its
                // tracks, the list falls back to an empty one, so handleTracks never receives null
                // from here.
                if (currentTrackList == null || (trackAdapter = currentTrackList.adapter) == null || (playlist = trackAdapter.playlist) == null || (items = playlist.tracks) == null) {
                    items = EmptyList.INSTANCE;
                }
                HandlerHolder.handleTracks(items);
                return;
            default:
                panel.handleAction();
                return;
        }
    }
}
