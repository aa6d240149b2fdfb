package app.core2

import androidx.fragment.app.Fragment

/** Makes the playlists tab's page (tab title 2131887270): a new PlaylistFragment each time. */
object PlaylistsPageFactory {
    @JvmField
    val instance: () -> Fragment = PlaylistFragmentFactory
}
