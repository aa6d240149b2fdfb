/*
 * Turns the recently played playlist, read on the IO dispatcher, into grid items: one titled
 * thumbnail per song, then filler tiles with random covers from HomeFragment's cover lists.
 */
package app.adapters

import com.at.R
import app.home.HomeFragment
import app.config.TitleImage as HomeItem
import track.resolve.Track as Song
import app.playlist2.Playlist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MenuItemsLoader(private val adapter: GridSectionAdapter) {
	
	suspend fun load(): List<HomeItem> {
		val context = adapter.fragment.context
		val playlist: Playlist = context?.let {
			withContext(Dispatchers.IO) { HomeFragment.readRecent(it) }
		} ?: Playlist()
		
		val listValues: List<HomeItem> = mutableListOf<HomeItem>().apply {
			playlist.songs.forEach { song: Song ->
				this += HomeItem(song.title, song.thumbnailUrl)
			}
			// Pad the grid so the item count ends up a multiple of three
			val count = size
			// Worked case: 4 songs give 4 % 3 == 1, so this tile and the final one are added,
			// making 6. 5 songs get only the final tile. 0 songs, as when there is no context, or
			// 6 songs get all three.
			if ((count + 2) % 3 == 0 || count % 3 == 0) {
				this += HomeItem(adapter.fragment.context?.getString(R.string.permissions_ask) ?: "", HomeFragment.fillerCovers.value.random())
			}
			if (count % 3 == 0) {
				this += HomeItem(adapter.fragment.context?.getString(R.string.permissions) ?: "", HomeFragment.extraCovers.value.random())
			}
			this += HomeItem(adapter.fragment.context?.getString(R.string.all) ?: "", HomeFragment.moreCovers.value.random())
		}

		return listValues.toList()
	}
}
