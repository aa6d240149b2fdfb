package app.core2

import app.playlist.reorder.PlaylistFragment

/**
 * Singleton factory: every `invoke` returns a new `PlaylistFragment`, never a shared one.
 */
object PlaylistFragmentFactory : () -> PlaylistFragment {
    override fun invoke() = PlaylistFragment()
}
