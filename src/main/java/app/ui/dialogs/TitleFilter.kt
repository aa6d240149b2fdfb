/*
 * Filters four kinds of adapter, chosen by type: 0 for FilterableTitleAdapter, 1 for
 * TitleArrayAdapter, 2 for PlaylistArrayAdapter, and any other value for the cursor-backed T0_2.
 * For the list types, performFiltering runs on a worker thread and builds the matches into a fresh
 * filteredItems list. publishResults then clears the adapter and adds the matches back on the UI
 * thread. The cursor type asks the adapter for a cursor and hands it over only if it differs from
 * the current one. adapter must be set before filtering runs.
 */
package app.ui.dialogs

import android.database.Cursor
import android.view.View
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Filter
import app.media.T0_2
import app.playlist2.Playlist
import app.ui.dialogs.ListItem as TitleData
import java.util.Locale

class TitleFilter(val type: Int) : Filter() {

    lateinit var adapter: BaseAdapter

    /**
     * The no-argument form uses type 3, the cursor path, and leaves adapter unset until it is
     * assigned.
     */
    constructor() : this(3)
    constructor(_a: ArrayAdapter<*>, _type: Int) : this(_type) {
        adapter = _a
    }

    /**
     * Maps a result to text: a title for types 0 and 1, a playlist name for type 2, or for the
     * cursor type whatever the adapter's c returns for that cursor.
     */
    override fun convertResultToString(resultValue: Any?): CharSequence? {
        when (type) {
            0 -> return (resultValue as TitleData).title
            1 -> return (resultValue as TitleData).title
            2 -> return(resultValue as Playlist).name
            else -> {
                val cursor = resultValue as Cursor?
                return (adapter as T0_2).c( cursor )
            }
        }
    }

    override fun performFiltering(sequence: CharSequence?): FilterResults {
        when (type) {
            0 -> {
                val a = adapter as FilterableTitleAdapter
                // Each run gets a new filteredItems list, so a previous run's matches still being
                // published are left as they are.
                a.filteredItems = ArrayList()
                val filterResult : ArrayList<TitleData> = a.filteredItems
                for (title in a.allItems) {
                    val filterKey = title.title
                    // Both sides are lowercased either way, so caseSensitive only picks prefix
                    // versus substring matching. For title "Rock Hits" and query "hit", true gives
                    // no match because "rock hits" does not start with "hit", while false matches.
                    // A null query becomes empty and matches every title.
                    if (a.caseSensitive) {
                        if (filterKey.lowercase(Locale.getDefault())
                                .startsWith((sequence ?: "").toString()
                                    .lowercase(Locale.getDefault()))) {
                            filterResult.add(title)
                        }
                    } else {
                        if (filterKey.lowercase(Locale.getDefault())
                                .contains((sequence ?: "").toString().lowercase(Locale.getDefault()))) {
                            filterResult.add(title)
                        }
                    }
                }
                val result = FilterResults()
                result.values = filterResult
                result.count = filterResult.size
                return result
            }
            1 -> {
                val adapter = adapter as TitleArrayAdapter
                adapter.filteredItems = ArrayList()
                val filterResult = adapter.filteredItems
                for (title in adapter.allItems) {
                    val filterKey = title.title
                    if (filterKey.lowercase( Locale.getDefault())
                            .contains((sequence ?: "").toString()
                                .lowercase(Locale.getDefault()))) {
                        filterResult.add(title)
                    }
                }
                val result = FilterResults()
                result.values = filterResult
                result.count = filterResult.size
                return result
            }
            2 -> {
                val a = adapter as PlaylistArrayAdapter
                a.filteredItems = ArrayList()
                val filterResult : ArrayList<Playlist> = a.filteredItems
                // Playlists are matched against source, not items, by case-insensitive substring
                // of the name.
                for (item in a.source as List<Playlist>) {
                    val filterKey = item.name
                    if (filterKey.lowercase(Locale.getDefault())
                            .contains((sequence ?: "").toString().lowercase(Locale.getDefault()))) {
                        filterResult.add(item)
                    }
                }
                val result = FilterResults()
                result.values = filterResult
                result.count = filterResult.size
                return result
            }
        }
        // Default
        val a = adapter as T0_2
        var cur: Cursor? = null
        val constraintStr = (sequence ?: "")
        // The query runs only while a.l and its window are both visible; otherwise the result is
        // empty.
        if (a.l.visibility == View.VISIBLE && a.l.windowVisibility == View.VISIBLE) {
            try {
                cur = a.g( a.m, constraintStr.toString() )
                // count is read inside the try, so a RuntimeException raised at that point is also
                // caught, closing any cursor already returned.
                cur?.count
            } catch (e: RuntimeException) {
                cur?.close()
                cur = null
            }
        }
        val results = FilterResults()
        // No cursor, whether from a hidden view or a failed query, reports zero results with null
        // values.
        if (cur != null) {
            results.count = cur.count
            results.values = cur
        } else {
            results.count = 0
            results.values = null
        }
        return results
    }

    override fun publishResults(sequence: CharSequence?, results: FilterResults) {
        when (type) {
            0 -> {
                val valuesCst = results.values as ArrayList<*>
                // The loop walks a copy, not the run's filteredItems list itself.
                val values = ArrayList<Any?>(valuesCst)
                val a = adapter as FilterableTitleAdapter
                // Clearing first means an empty result empties the list; the adapter then holds
                // exactly the matches, in allItems order.
                a.clear()
                for (title in values) {
                    a.add(title as TitleData)
                    a.notifyDataSetChanged()
                }
                return
            }
            1 -> {
                val valuesCst = results.values as ArrayList<*>
                val values = ArrayList<Any?>(valuesCst)
                val a = adapter as TitleArrayAdapter
                a.clear()
                for (title in values) {
                    a.add(title as TitleData)
                    a.notifyDataSetChanged()
                }
                return
            }
            2 -> {
                // Unlike types 0 and 1, this walks the result list directly without copying it.
                val values = results.values as ArrayList<Playlist>
                val a = adapter as PlaylistArrayAdapter
                a.clear()
                for (item in values) {
                    a.add(item)
                    a.notifyDataSetChanged()
                }
                return
            }
        }
        // default
        val a = adapter as T0_2
        val oldCursor = a.c
        // A null result keeps the current cursor, and the identity check skips handing back the
        // cursor already in use.
        if (results.values != null && results.values !== oldCursor) {
            val cursor = results.values as Cursor
            a.b(cursor)
        }
    }
}
