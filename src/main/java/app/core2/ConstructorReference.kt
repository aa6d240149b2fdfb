package app.core2

import app.playlist.reorder.PlaylistFragment as ReorderList

/**
 * Singleton factory: every `invoke` returns a new `ReorderList`, never a shared one.
 */
object ConstructorReference : () -> ReorderList {
    override fun invoke() = ReorderList()
}
