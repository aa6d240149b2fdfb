/*
 * Turns a fixed list of artwork categories into suggestion items and filters them against a query
 * through SuggestionUtils.collectSuggestions, which calls back into loadItems and addCandidate on
 * this source. A click on the chart label opens the chart. Any other click builds a message from
 * the current track and opens a chat with it.
 */
package app.search

import app.core2.NowPlaying
import app.core3.ActivityUtils
import app.core3.ArtworkInfo
import app.core3.TextFormatter
import app.playlist2.Playlist
import com.at.BaseApplication
import com.at.R
import androidx.appcompat.app.AppCompatActivity

class LocalSuggestionSource(
    private val resources: AppCompatActivity,
    private val categories: List<ArtworkInfo>
) : SuggestionSource {

    override val isLocal: Boolean = true

    override val title: String
        get() = resources.getString(R.string.top_music)

    /**
     * The result keeps the order of categories, because collectSuggestions walks loadItems in
     * order and appends each match.
     */
    override suspend fun fetchSuggestions(query: String): List<Suggestion> =
        SuggestionUtils.collectSuggestions(this, query)

    override fun addCandidate(
        candidate: Triple<String, String?, Playlist?>,
        target: MutableList<Suggestion>
    ): Boolean {
        return SuggestionUtils.addCandidate(candidate, target)
    }

    override fun onSuggestionClick(text: String, playlist: Playlist?) {
        // Empty text does nothing.
        if (text.isEmpty()) return

        // The click is ignored silently when there is no main activity or it is not ready.
        val context = BaseApplication.mainActivity ?: return
        if (!ActivityUtils.isReady(context)) return

        // This compares against the localized chart label, so the match follows the current
        // locale's string.
        if (text == context.getString(R.string.chart)) {
            // showChart runs 500 ms later on the shared application handler, not inside this call.
            BaseApplication.handler.postDelayed(
                { context.showChart() },
                500
            )
        } else {
            val now = NowPlaying.currentTrack()
            // This builds the quoted title followed by the artist, for example "Song" - Artist,
            // before TextFormatter is applied.
            var info = TextFormatter.format(
                "\"${now.title}\" - ${now.artist}",
                swapFirst = false
            )
            // When the formatted text contains this literal marker, it is replaced by one string
            // picked at random from the listed resource ids.
            if (info.contains("AT Player")) {
                info = context.getString(
                    arrayOf(
                        2131887281,
                        2131886633, 2131886646,
                        2131886744, 2131886209,
                        2131887539, 2131886209,
                        2131886210, 2131887538,
                        2131887537, 2131886206
                    ).random()
                )
            }
            val prefix = BaseApplication.mainActivity?.getString(R.string.message_template)
            val suffix = BaseApplication.mainActivity?.getString(R.string.thanks)
            // The message is the prefix, track info, suffix and clicked text, joined by single
            // spaces; trimIndent strips the surrounding blank lines and the shared indent.
            val msg = """
                    $prefix $info $suffix $text                  
                """.trimIndent()
            context.openChat(msg, context.getString(2131886787))
        }
    }

    override suspend fun loadItems(): List<Suggestion> {
        return categories.map { category ->
            val name = if (category.rank == -1) {
                category.title
            } else {
                resources.getText(category.rank).toString()
            }
            Suggestion(
                keyword = name,
                type = SuggestionType.SUGGESTION,
                thumbnail = category.image
            )
        }
    }
}
