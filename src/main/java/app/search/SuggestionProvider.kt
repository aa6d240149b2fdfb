/*
 * Supplies search suggestions and drives the search overlay. The companion's showSuggestions
 * records the chosen source in sharedSource, which SuggestionAdapter reads when it creates rows.
 * It then cancels any pending load, fetches items on Dispatchers.IO and hands them to
 * SearchScreenSetup on the main thread. Each instance is a SuggestionSource whose behaviour is
 * chosen by kind. Kinds 1 and 2 serve genre items from GenreCatalog2 and act on a genre matched by
 * the tapped title. Any other kind serves playlist history and sends the tapped playlist.
 */
package app.search

import com.at.R

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseActivity
import app.collector.HistoryCollector
import app.core3.GenreCatalog2
import app.core3.MusicGenre
import app.core3.TextFormatter
import app.core3.ViewUtils
import app.history.HistoryFetcher
import app.database.IoContext
import app.playlist2.Playlist
import app.text.StringFormatter
import com.at.BaseApplication
import com.at.tracklist.MessageSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SuggestionProvider(val kind: Int) : SuggestionSource {

    companion object {
        /**
         * Shared across the process: showSuggestions writes it and
         * SuggestionAdapter.onCreateViewHolder reads it. It must therefore hold the wanted source
         * before the list creates rows.
         */
        var sharedSource: SuggestionSource? = null

        fun showSuggestions(
            activity: BaseActivity,
            source: SuggestionSource?,
            query: String = "",
            skipIfSame: Boolean = true
        ) {
            // Assigned before the skip check, so even a call that returns early switches the
            // source used for rows created afterwards.
            sharedSource = source
            // Skips only when skipIfSame is set, the overlay is visible and the input already
            // shows query. Passing skipIfSame = false forces a reload.
            if (skipIfSame &&
                activity.findViewById<View>(R.id.search_overlay).visibility == View.VISIBLE &&
                activity.findViewById<EditText>(R.id.search_input).text.toString() == query
            ) {
                return
            }
            // A load for an older text (typed, or a row's "+") that has not answered yet does not reach the screen.
            filter.QueryChangedAction.loading?.cancel()
            filter.QueryChangedAction.loading = activity.lifecycleScope.launch(Dispatchers.IO) {
                // An empty query loads the source's default list, and any other text asks for
                // matches. A null source gives null, which SearchScreenSetup receives as it is.
                val suggestions = if (query.isEmpty()) source?.loadItems() else source?.fetchSuggestions(query)
                withContext(Dispatchers.Main) {
                    SearchScreenSetup(activity, query, source, suggestions).run()
                }
            }
        }

        /**
         * Hides the keyboard for the input's window and shows the overlay with its clear and go
         * buttons hidden. It also detaches the list's adapter so no old rows stay on screen.
         */
        fun resetSearch(activity: BaseActivity) {
            val input = activity.findViewById<EditText>(R.id.search_input)
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(input.windowToken, 0)
            ViewUtils.show(activity.findViewById(R.id.search_overlay))
            ViewUtils.hide(activity.findViewById(R.id.search_clear))
            ViewUtils.hide(activity.findViewById(R.id.search_go))
            val list = activity.findViewById<RecyclerView>(R.id.search_list)
            list.adapter = null
            list.adapter = null
        }

        /**
         * Sends a genre. The message is GENRE_LINK_BASE formatted with the resolved image URL, and
         * the first argument is the keyword followed by the localized R.string.or text.
         */
        private fun openResult(item: MusicGenre) {
            val keyword = item.keyword
            val imageUrl = TextFormatter.resolveUrl(item.imageUrl)
            TextFormatter.logUrl(imageUrl)
            val msg = StringFormatter.format(GenreCatalog2.GENRE_LINK_BASE.value, imageUrl)
            // The connector falls back to an empty string when BaseApplication.mainActivity is null.
            val connector = BaseApplication.mainActivity?.getString(R.string.or) ?: ""
            MessageSender.sendMessage("$keyword $connector", keyword, msg)
        }
    }

    override val isLocal: Boolean get() {
        return when (kind) {
            1 -> true
            2 -> true
            else -> true
        }
    }

    /**
     * Kinds 1 and 2 use the favorites hint and others the search hint. Each falls back to an empty
     * string while BaseApplication.mainActivity is null.
     */
    override val title: String get() {
        return when (kind) {
            1 -> BaseApplication.mainActivity?.getString(R.string.favorites_hint) ?: ""
            2 -> BaseApplication.mainActivity?.getString(R.string.favorites_hint) ?: ""
            else -> BaseApplication.mainActivity?.getString(R.string.search_hint) ?: ""
        }
    }

    /**
     * Hands this instance to SuggestionUtils.collectSuggestions, so the result depends on this
     * source's own overrides.
     */
    override suspend fun fetchSuggestions(query: String): List<Suggestion> {
        return SuggestionUtils.collectSuggestions(this, query)
    }

    override fun addCandidate(candidate: Triple<String, String?, Playlist?>, out: MutableList<Suggestion>): Boolean {
        return when (kind) {
            1 -> SuggestionUtils.addCandidate(candidate, out)
            2 -> SuggestionUtils.addCandidate(candidate, out)
            else -> SuggestionUtils.addCandidate(candidate, out)
        }
    }

    /**
     * For kinds 1 and 2, a non-empty title is matched case-insensitively against the
     * createGenreItems(…, 30) list, first by prefix and then by substring. Only the first hit is
     * used, and no hit or an empty title does nothing. Example: with Electro listed before Rock
     * and title "ro", the prefix pass picks Rock, although Electro comes first and contains "ro".
     * Kind 1 goes through openResult, while kind 2 sends the resolved image link with the keyword.
     * Other kinds send the given playlist, or nothing when it is null.
     */
    override fun onSuggestionClick(title: String, source: Playlist?) {
        when (kind) {
            1 -> {
                if (title.isNotEmpty()) {
                    val genres = GenreCatalog2.createGenreItems(BaseApplication.mainActivity, 30)
                    for (item in genres) {
                        if (item.keyword.startsWith(title, true)) {
                            openResult(item)
                            return
                        }
                    }
                    for (item in genres) {
                        if (item.keyword.contains(title, true)) {
                            openResult(item)
                            return
                        }
                    }
                }
            }
            2 -> {
                if (title.isNotEmpty()) {
                    val genres = GenreCatalog2.createGenreItems(BaseApplication.mainActivity, 30)
                    for (item in genres) {
                        if (item.keyword.startsWith(title, true)) {
                            MessageSender.sendLink(TextFormatter.resolveUrl(item.imageUrl), item.keyword)
                            return
                        }
                    }
                    for (item in genres) {
                        if (item.keyword.contains(title, true)) {
                            MessageSender.sendLink(TextFormatter.resolveUrl(item.imageUrl), item.keyword)
                            return
                        }
                    }
                }
            }
            else -> source?.let { MessageSender.sendPlaylist(it, false) }
        }
    }

    /**
     * Kinds 1 and 2 turn createGenreItems(…, 22) into SUGGESTION rows. Each row's thumbnail is the
     * genre's image URL and its source is null.
     */
    override suspend fun loadItems(): List<Suggestion> {
        return when (kind) {
            1 -> GenreCatalog2.createGenreItems(BaseApplication.mainActivity, 22)
                .map { Suggestion(it.keyword, SuggestionType.SUGGESTION, it.imageUrl) }
            2 -> GenreCatalog2.createGenreItems(BaseApplication.mainActivity, 22)
                .map { Suggestion(it.keyword, SuggestionType.SUGGESTION, it.imageUrl) }
            else -> {
                // This stays empty when BaseApplication.mainActivity is null, so the result is an empty list
                // rather than a failure.
                var history: List<Playlist> = emptyList()
                val activity = BaseApplication.mainActivity
                if (activity != null) {
                    val collected = ArrayList<Playlist>()
                    val collector = HistoryCollector(collected, null)
                    // The fetch runs on IoContext.dispatcher, and whatever HistoryFetcher.run
                    // returns becomes the history list.
                    history = withContext(IoContext.dispatcher) {
                        HistoryFetcher(collector, activity, collected).run()
                    }
                }
                // Each playlist is kept as its suggestion's source. The adapter stores it in
                // KeywordViewHolder.selected, and a tap passes it back through onItemClick.
                history.map { Suggestion(it.displayName(), SuggestionType.SUGGESTION, it.thumbnail, it) }
            }
        }
    }
}
