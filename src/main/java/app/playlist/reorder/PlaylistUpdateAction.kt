/*
 * Puts a given list of playlists into a playlist fragment's adapter and redraws it, but only while
 * the main activity exists and ActivityUtils reports it alive.
 */
package app.playlist.reorder

import app.core3.ActivityUtils
import app.playlist2.Playlist
import com.at.BaseApplication

class PlaylistUpdateAction(private val fragment: PlaylistFragment, private val playlists: ArrayList<Playlist>) {
    fun update() {
        BaseApplication.mainActivity?.let {
            if (ActivityUtils.isActivityAlive(
                    it
                )
            ) {
                // adapter.items gets a fresh list holding the playlists, then setItems receives
                // the caller's list and every row is redrawn.
                fragment.adapter.items = ArrayList()
                fragment.adapter.items.addAll(playlists)
                fragment.adapter.setItems(playlists)
                fragment.adapter.notifyDataSetChanged()

            }
        }
    }
}
