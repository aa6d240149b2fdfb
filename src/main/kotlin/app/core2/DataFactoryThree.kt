package app.core2

import androidx.fragment.app.Fragment
import app.playlist.reorder.PlaylistFragment

/** Makes the playlists tab's page (tab title 2131887270). */
object DataFactoryThree {
    @JvmField
    val instance: () -> Fragment = { PlaylistFragment() }
}
