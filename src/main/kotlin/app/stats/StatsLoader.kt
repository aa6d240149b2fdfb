package app.stats

import app.adapters.GridSectionAdapter
import app.core3.GenreCatalog
import app.core3.TrackInfo

/**
 * Loads the discover tiles of a home section: the default start playlists
 * ([GenreCatalog.lazyGenres]) as [TrackInfo]s, whose tags tell a tap what to open.
 */
class StatsLoader(private val adapter: GridSectionAdapter) {
    fun load(): List<TrackInfo> {
        val context = adapter.fragment.context
        return GenreCatalog.lazyGenres.value.map {
            // The title's string resource is the track's id (and its album id).
            val titleRes = it.id.toIntOrNull() ?: 0
            val title = if (context != null && titleRes != 0) context.getString(titleRes) else ""
            TrackInfo(titleRes, it.url, title, it.tags, it.sourceId)
        }
    }
}
