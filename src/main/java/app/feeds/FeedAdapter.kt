/*
 * Builds the home screen's horizontal row of shortcut tiles. Binding a holder gives its inner list
 * a horizontal layout manager. It then starts an async load that fetches top feeds into a Playlist
 * and mixes fixed shortcut tiles in at set indices. The tiles are turned into playlist entries and
 * handed to loadAsync with DialogCallbacks that hold this adapter and the holder. startAutoScroll
 * runs apart from binding, as a self-reposting Handler loop.
 */
package app.feeds

import app.adapters.ThumbnailAdapter
import app.sections.SectionAdapter
import app.sections.SectionHolder
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.ChannelConfig
import app.home.HomeFragment
import app.core3.GenreCatalog2
import app.core3.LoaderSource
import app.playlist2.Playlist
import app.playlist2.PlaylistHelper
import app.ui.dialogs.DialogCallbacks
import app.catalog.FetchTask
import com.at.R
import track.resolve.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Adapter for a horizontally scrolling row of feed shortcuts.
 */
class FeedAdapter(config: HomeFragment, val handler: Handler) : SectionAdapter(config, 3) {

    /**
     * Each call scrolls once and then posts itself again 15000 ms later, so one call starts a
     * cycle that repeats while the handler keeps the callback. thumbnailAdapter is only passed on
     * to the next call.
     */
    fun startAutoScroll(thumbnailAdapter: ThumbnailAdapter, recyclerView: RecyclerView) {
        val llm = recyclerView.getLayoutManager() as LinearLayoutManager
        val currentPos = llm.findFirstVisibleItemPosition()
        // The target is counted from the first visible item, not the last scroll target; if item 2
        // is first visible, the list scrolls toward position 7.
        val nextPos = currentPos + 5
        recyclerView.smoothScrollToPosition(nextPos)
        handler.postDelayed({ startAutoScroll(thumbnailAdapter, recyclerView) }, 15000)
    }

    /**
     * Every view type inflates the same item_section_feed layout into a SectionHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_section_feed, parent, false)
        return SectionHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val feedHolder = holder as SectionHolder
        fragment.context
        // Orientation 0 is horizontal and false means not reversed; a new manager is set on each
        // bind.
        val horizontalLayoutManager = LinearLayoutManager(fragment.context, 0, false)
        feedHolder.recyclerView.layoutManager = horizontalLayoutManager

        loadAsync({
            val persistent = Playlist()

            val context = fragment.context
            if (context != null) {
                val fallback = PlaylistHelper.getFallbackUrl()
                // The fetch runs on the IO dispatcher and finishes before topFeeds is read below.
                // Without a context it is skipped and topFeeds comes from a fresh Playlist.
                withContext(Dispatchers.IO, FetchTask(persistent, context, fallback, "", null))
            }

            val allTracks: Collection<Track> = persistent.topFeeds
            val tiles = ArrayList<Track>()

            if (!allTracks.isEmpty()) {
                tiles.addAll(allTracks)
            }

            // The two country tiles are inserted at 0 and 1, which moves any fetched feeds to
            // index 2 onward.
            tiles.add(
                0,
                PlaylistHelper.createItem(
                    R.string.top_by_country,
                    "",
                    "top_by_country",
                    GenreCatalog2.getPlaylistImageUrl(GenreCatalog2.topByCountryKey())
                )
            )

            tiles.add(
                1,
                PlaylistHelper.createItem(
                    R.string.trending_by_country,
                    "",
                    "trending_by_country",
                    GenreCatalog2.getPlaylistImageUrl(GenreCatalog2.trendingByCountryKey())
                )
            )

            // The countries tile goes to index 3 only when that index exists. With 4 feeds the
            // list becomes top, trending, feed1, countries, feed2 and so on; with no feeds it is
            // top, trending, countries.
            if (tiles.size > 3) {
                tiles.add(
                    3,
                    PlaylistHelper.createItem(
                        R.string.countries,
                        GenreCatalog2.getCountriesUrl(),
                        "",
                        ChannelConfig.countryNames.random()
                    )
                )
            } else {
                tiles.add(
                    PlaylistHelper.createItem(
                        R.string.countries,
                        GenreCatalog2.getCountriesUrl(),
                        "",
                        ChannelConfig.countryNames.random()
                    )
                )
            }

            // The third entry depends on the active source; an empty one is left out.
            val sm1Item: Track

            // Sources 1 to 4 each pick a URL and a random label. Sources 2 and 4 share the
            // sort_orders label with different URLs. Any other value yields a bare Track, which
            // the title check below leaves out.
            when (LoaderSource.getSource()) {
                1 -> {
                    sm1Item = PlaylistHelper.createItem(
                        R.string.time_periods,
                        GenreCatalog2.getTimePeriodUrl(),
                        "",
                        ChannelConfig.periodNames.random()
                    )
                }
                2 -> {
                    sm1Item = PlaylistHelper.createItem(
                        R.string.sort_orders,
                        GenreCatalog2.getSortingUrl(),
                        "",
                        ChannelConfig.sortNames.random()
                    )
                }
                3 -> {
                    sm1Item = PlaylistHelper.createItem(
                        R.string.track_types,
                        GenreCatalog2.getTrackTypeUrl(),
                        "",
                        ChannelConfig.typeNames.random()
                    )
                }
                4 -> {
                    sm1Item = PlaylistHelper.createItem(
                        R.string.sort_orders,
                        GenreCatalog2.getSecondarySortingUrl(),
                        "",
                        ChannelConfig.sortNames.random()
                    )
                }
                else -> {
                    sm1Item = Track()
                }
            }
            val sm2Item = sm1Item

            // The source tile goes in at index 2, after the country tiles. With 4 feeds the list
            // becomes top, trending, source, feed1, countries, feed2; with no feeds it becomes
            // top, trending, source, countries.
            if (sm2Item.title.length > 0 && tiles.size > 2) {
                tiles.add(2, sm2Item)
            }

            // The genre_hh tile goes to index 5 if it exists, else to the end. With 4 feeds that
            // puts it after countries; with no feeds the list has 4 tiles, so it is appended.
            if (tiles.size > 5) {
                tiles.add(
                    5,
                    PlaylistHelper.createItem(
                        R.string.genre_hh,
                        GenreCatalog2.getSubscriptionsUrl(),
                        "",
                        "https://images.hearthis.at/c/r/o/_/uploads/9400523/image_track/4322711/w300_h300_q70_m1580416299----cropped_1580416296743.jpg"
                    )
                )
            } else {
                tiles.add(
                    PlaylistHelper.createItem(
                        R.string.genre_hh,
                        GenreCatalog2.getSubscriptionsUrl(),
                        "",
                        "https://images.hearthis.at/c/r/o/_/uploads/9400523/image_track/4322711/w300_h300_q70_m1580416299----cropped_1580416296743.jpg"
                    )
                )
            }

            // From here every tile is appended in fixed order, so these always follow the fetched
            // feeds, and the more tile is always last.
            tiles.add(
                PlaylistHelper.createItem(
                    R.string.explicit,
                    GenreCatalog2.getNsfwUrl(),
                    "",
                    GenreCatalog2.getNsfwImageUrl()
                )
            )

            tiles.add(
                PlaylistHelper.createItem(
                    R.string.playlists_entry,
                    GenreCatalog2.getPlaylistsUrl(),
                    "",
                    GenreCatalog2.getPlaylistsImageUrl()
                )
            )

            tiles.add(
                PlaylistHelper.createItem(
                    R.string.genre_78,
                    GenreCatalog2.getGenreBrowseUrl("78"),
                    "",
                    GenreCatalog2.getGenreIconUrl("78")
                )
            )

            tiles.add(
                PlaylistHelper.createItem(
                    R.string.languages,
                    GenreCatalog2.getLanguageUrl(),
                    "",
                    ChannelConfig.languageNames.random()
                )
            )

            tiles.add(
                PlaylistHelper.createItem(
                    R.string.member_of,
                    GenreCatalog2.getMemberOfUrl(),
                    "",
                    GenreCatalog2.getMemberOfImageUrl()
                )
            )

            tiles.add(
                PlaylistHelper.createItem(
                    R.string.clubs,
                    GenreCatalog2.getClubsUrl(),
                    "",
                    GenreCatalog2.getClubsImageUrl()
                )
            )

            tiles.add(
                PlaylistHelper.createItem(
                    R.string.more,
                    "",
                    "more",
                    ChannelConfig.moreLabels.random()
                )
            )

            // The block's last expression is its result, the converted tile list that loadAsync
            // receives.
            PlaylistHelper.toPlaylistEntries(tiles)
        }, DialogCallbacks(2, this, feedHolder))
    }
}
