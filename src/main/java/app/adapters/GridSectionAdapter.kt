/*
 * Fills one home-screen section with a grid whose column count and data source follow viewType.
 * Each bind puts a GridLayoutManager on the holder's inner list and hands loadAsync, inherited
 * from SectionAdapter, a suspending loader and a SectionCallback for the holder: MenuItemsLoader
 * for mode 0, StatsLoader for mode 1, loadData otherwise.
 */
package app.adapters

import com.at.R
import app.sections.SectionAdapter
import app.sections.SectionHolder as SectionViewHolder
import app.ui.dialogs.DialogCallbacks as SectionCallback
import app.data.PlaylistStore
import app.events.PlaylistEvents
import app.home.HomeFragment
import track.resolve.Track as Song
import app.playlist2.Playlist
import app.model.PlaylistKeys
import app.stats.StatsLoader

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GridSectionAdapter(fragment: HomeFragment, type: Int, override val viewType: Int) : SectionAdapter(fragment, type) {
	
	// Sections 0 (the recent songs) and 2 (the playing playlist) follow what is played; the discover tiles (1) are kept.
	override val keepsContent: Boolean get() = viewType == 1

	/**
	 * All three branches inflate the same layout into the same holder type. The switch reads the
	 * adapter's own viewType, not the parameter, which shadows the property name.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (this.viewType) {
			0 -> {
				val view = LayoutInflater.from(parent.context).inflate(R.layout.item_section_top, parent, false)
				SectionViewHolder(view)
			}
			1 -> {
				val view = LayoutInflater.from(parent.context).inflate(R.layout.item_section_top, parent, false)
				SectionViewHolder(view)
			}
			else -> {
				val view = LayoutInflater.from(parent.context).inflate(R.layout.item_section_top, parent, false)
				SectionViewHolder(view)
			}
		}
	}

	/**
	 * A new layout manager replaces the old one on every bind: three columns for modes 0 and 1,
	 * two for any other mode.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when (viewType) {
			0 -> {
				(holder as SectionViewHolder).recyclerView.run {
					run {
						fragment.let { GridLayoutManager(it.context, 3) }
					}.let { manager -> layoutManager = manager }
					loadAsync({ MenuItemsLoader(this@GridSectionAdapter).load() }, SectionCallback(1, holder, this@GridSectionAdapter))
				}
			}
			1 -> {
				(holder as SectionViewHolder).recyclerView.run {
					run {
						fragment.let { GridLayoutManager(it.context, 3) }
					}.let { manager -> layoutManager = manager }
					loadAsync({ StatsLoader(this@GridSectionAdapter).load() }, SectionCallback(3, holder, this@GridSectionAdapter))
				}
			}
			else -> {
				(holder as SectionViewHolder).recyclerView.run {
					run {
						fragment.let { GridLayoutManager(it.context, 2) }
					}.let { manager -> layoutManager = manager }
					loadAsync({ loadData() }, SectionCallback(5, holder, this@GridSectionAdapter))
				}
			}
		}
	}

	/**
	 * The read runs on the IO dispatcher only when the fragment has a context. With no context,
	 * the new empty Playlist is still announced through PlaylistEvents on the main thread, and its
	 * empty song list is returned.
	 */
	suspend fun loadData(): List<Song> {
		val data = Playlist(type = 1)
		fragment.context?.let {
			val key = PlaylistKeys.current()
			withContext(Dispatchers.IO) { PlaylistStore.readInto(it, key, data) }
		}
		withContext(Dispatchers.Main) { PlaylistEvents.notifyLoaded(data) }
		return data.songs
	}
}
