/*
 * Routes one View click to one of many screen-specific actions: the integer kind picks a branch,
 * and target and holder are cast to the adapter, view holder, callback or data that branch
 * expects. Most branches read the clicked row from the holder's bindingAdapterPosition, look it up
 * in the adapter's items, and pass a title, URL or key to MessageSender or a dialog helper. Many
 * branches first require BaseApplication.current to pass ActivityUtils.isValid, and slow work is
 * launched on Dispatchers.IO in an activity or fragment lifecycle scope, so it is cancelled with
 * that owner. Kind 12 wraps another listener of this class, so listeners can be chained.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.feeds.FeedItemViewHolder
import app.playlist2.PlaylistHelper
import app.adapters.ItemViewHolder as ThumbnailViewHolder
import app.chat.ChatAdapter
import chat.SentMessage
import app.chat.ChatMessage
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.ui.chat.ChatActivity
import com.at.ui.themes.ThemeFragment
import com.at.ui.themes.ThemesActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.dismissWithEvent
import com.inmobi.media.L7
import com.inmobi.media.l7
import app.ui.dialogs.DialogCallbacks
import app.ui.dialogs.ListItem
import app.ui.dialogs.MultiTypeAdapter
import app.ui.dialogs.SortingFunction
import app.core3.DialogHelper
import app.adapter.ListAdapterHost
import discover.ListItemViewHolder
import app.catalog.FeedStore
import browse.grid.GridItem
import browse.grid.ClickListener as GridViewHolder
import browse.grid.ItemAdapter
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.channels.ItemModel
import app.channels.ItemViewHolderTwo
import track.resolve.Track
import app.data.configureSession
import playlists.PlaylistTarget
import app.search.HistoryViewHolder
import app.search.KeywordViewHolder
import app.search.RemoteSuggestionSource
import app.search.ShortcutViewHolder
import app.search.SuggestionAdapter
import app.search.SuggestionProvider
import app.search.SuggestionType
import selectors.SpeedSelector
import songs.SongListAdapter
import songs.SongViewHolder
import app.text.StringFormatter as TextJoiner
import theming.ThemeUpdater
import themes.ThemeAction
import themes.ThemeItem
import app.config.TitleImage
import app.ui.ToastHelper
import com.at.tracklist.MessageSender
import com.at.tracklist.TrackListAdapter
import com.at.tracklist.TrackViewHolder
import tracks.TracksFragment
import unnamed.SortComparator
import app.core3.ActivityUtils
import app.core3.AppInfo
import app.core3.GenreCatalog
import app.core3.GenreCatalog2
import app.core3.PermissionHelper
import utils.PipSupport
import app.core3.TextFormatter
import app.core3.TrackInfo

/**
 * Each instance fixes kind, target and holder at construction, and they must match the types cast
 * for that kind in onClick, or the click throws ClassCastException; there is no type checking
 * before the cast.
 */
class ActionClickListener(
    @JvmField val kind:   Int,
    @JvmField val target: Any,
    @JvmField val holder: Any,
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        // Any kind outside 0 to 17 falls through to handleMenuOpen, so an unexpected kind still
        // requires holder to be a String and target a ChatAdapter.
        when (kind) {
            0 ->
                handleThumbnailClick(holder as ThumbnailViewHolder, target as ThumbnailAdapter)
            1 ->
                handleFeedClick(holder as FeedItemViewHolder, target as ThumbnailAdapter)
            2 ->
                handleItemTwoClick(holder as ItemViewHolderTwo, target as MultiTypeAdapter)
            3 ->
                handleMenuClick(holder as ListItemViewHolder, target as ListAdapterHost)
            4 -> {
                val adapter = target as ListAdapterHost
                // The holder is cast to PlaylistTarget only once the current app passes the
                // validity check, and addTracks then runs on the IO dispatcher in that app's
                // lifecycleScope.
                if (ActivityUtils.isValid(BaseApplication.current)) {
                    BaseApplication.current?.run {
                        val playlist = holder as PlaylistTarget
                        lifecycleScope.launch(Dispatchers.IO) { playlist.addTracks(adapter) }
                    }
                }
            }
            5 ->
                handleLanguageSelect(holder as TextView, target as MainMenuAdapter)
            6 ->
                handleCategoryClick(holder as GridViewHolder, target as ItemAdapter)
            7 ->
                (holder as TrackViewHolder).trackIndex.let { pos ->
                    ((target as TrackListAdapter).fragment as TracksFragment).showTrackAt(pos)
                }
            8 ->
                handleTrackAdClick(holder as Ref.IntRef, target as TrackListAdapter)
            9 ->
                (target as (View) -> Any?).invoke(holder as View)
            10 ->
                handleSongClick(holder as SongViewHolder, target as SongListAdapter)
            11 ->
                handleThemeSelection(target as ThemeItem, holder as SpeedSelector)
            12 -> {
                // The wrapped listener in holder runs first with the same clicked view, and the
                // snackbar is dismissed only after it returns.
                val snackbar = target as Snackbar
                (holder as ActionClickListener).onClick(view)
                // the action click dismisses the snackbar with the action event
                snackbar.dismissWithEvent(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION)
            }
            13 ->
                handleSuggestionShortcut(
                    holder as ShortcutViewHolder,
                    target as SuggestionAdapter
                )
            14 ->
                handleSuggestionKeyword(
                    holder as KeywordViewHolder,
                    target as SuggestionAdapter
                )
            15 ->
                handleSuggestionHistory(
                    holder as HistoryViewHolder,
                    target as SuggestionAdapter
                )
            16 ->
                L7.a(target as L7, holder as l7, view)
            17 -> {
                val listener = (target as ChatAdapter).listener
                val message = holder as ChatMessage
                // The click time in milliseconds becomes the timestamp of the SentMessage, while
                // id and content come from the tapped message; the listener's host must be a
                // ChatActivity.
                val sent = SentMessage(message.id, System.currentTimeMillis(), message.content)
                (listener.host as ChatActivity).onUserMessageClick(sent)
            }
            else ->
                handleMenuOpen(holder as String, target as ChatAdapter)
        }
    }

    // ── Lambda: 0 ── ThumbnailAdapter listener
    private fun handleThumbnailClick(holder: ThumbnailViewHolder, adapter: ThumbnailAdapter) {
        val pos   = holder.bindingAdapterPosition
        val items = adapter.items
        // getOrNull turns NO_POSITION (-1) or a stale index into a silent return, so a click
        // during a layout change does nothing.
        val item = items.getOrNull(pos) as TitleImage? ?: return
        // The last row is a special entry. With 5 items, position 4 opens remote suggestions, but
        // only if the adapter's context is a valid MainActivity, while positions 0 to 3 send their
        // own title.
        if (pos == items.size - 1) {
            val act = adapter.context as? MainActivity ?: return
            if (ActivityUtils.isValid(act))
                SuggestionProvider.showSuggestions(
                    act, RemoteSuggestionSource())
        } else {
            MessageSender.sendMessage(item.title)
        }
    }

    // ── Lambda: 1 ── FeedItemViewHolder listener
    private fun handleFeedClick(holder: FeedItemViewHolder, adapter: ThumbnailAdapter) {
        val act = BaseApplication.current?.takeIf { ActivityUtils.isValid(it) } ?: return
        // Positions outside 0 until items.size return early, which covers NO_POSITION. The checked
        // activity itself is not used further.
        val pos = holder.bindingAdapterPosition.takeIf { it >= 0 && it < adapter.items.size } ?: return
        val item = adapter.items[pos] as TrackInfo
        // Three fixed tag values open their own screens. Any other tag is routed by the item's
        // urlId.
        when (item.tags) {
            "top_by_country" ->
                MessageSender.openTopByCountry()
            "trending_by_country" ->
                MessageSender.openTrendingByCountry()
            "more" ->
                MessageSender.openMore()
            else -> {
                val urlId = item.urlId
                // A urlId that starts with the playlist prefix opens as a titled playlist.
                // Anything else is played as a single track id.
                if (urlId.startsWith(GenreCatalog2.getPlaylistUrlPrefix())) {
                    MessageSender.openPlaylistUrl(item.urlId, item.title, 39_600_000L)
                } else {
                    MessageSender.playTrack(urlId)
                }
            }
        }
    }

    // ── Lambda: 2 ── ItemViewHolderTwo listener
    private fun handleItemTwoClick(holder: ItemViewHolderTwo, adapter: MultiTypeAdapter) {
        val pos = holder.bindingAdapterPosition
        // Items are read under the adapter's lock, but the position comes from the holder outside
        // that lock; getOrNull turns NO_POSITION (-1) or a stale index into a silent return.
        synchronized(adapter) {
            val items = adapter.items
            val model = (items as List<*>).getOrNull(pos) as ItemModel? ?: return
            // The extension check ignores case, so "Cover.JPG" only sends the name. Every other
            // path is handled as a folder: it is turned into a file name, the folder is created,
            // and the share URL is shareBaseUrl followed by that name.
            if (model.path.endsWith(".jpg", ignoreCase = true)) {
                MessageSender.sendMessage(model.name)
            } else {
                val folderName = TextFormatter.toFileName(model.path)
                TextFormatter.createFolder(folderName)
                val folderPath = GenreCatalog2.shareBaseUrl + folderName
                val title = model.name
                // When there is no current app, the localized suffix becomes an empty string. The
                // link is then just the title and a trailing space, for example "Rock ".
                val link  = "$title ${BaseApplication.current?.getString(R.string.at_share_link) ?: ""}"
                MessageSender.shareLink(link, title, folderPath)
            }
        }
    }

    // ── Lambda: 3 ── ListItemViewHolder (menu item) listener
    private fun handleMenuClick(holder: ListItemViewHolder, adapter: ListAdapterHost) {
        val act = BaseApplication.current?.takeIf { ActivityUtils.isValid(it) } ?: return
        // Same bounds rule as the feed handler: a missing or stale position leaves the click
        // unhandled.
        val pos = holder.bindingAdapterPosition.takeIf { it >= 0 && it < adapter.items.size } ?: return
        val item = adapter.items[pos] as TrackInfo
        when (item.tags) {
            "spotify_top" ->
                MessageSender.openNamed("spotify", false,
                    String.format("%s: %s", "Spotify", act.getString(R.string.at_top_songs) ?: ""))
            "yt_trending_music" -> {
                val lang      = AppInfo.currentLanguage
                // countries maps a language code to a country code. If the current language has no
                // entry or a blank one, the "us" entry is used, and failing that an empty string,
                // for example "fr" absent → countries["us"].
                val countries = PlaylistHelper.lazyDefault.value as Map<String, String>
                var country   = countries[lang] ?: ""
                if (country.isBlank()) country = countries["us"] ?: ""
                val url = ActivityUtils.toPlayableUrl(country)
                MessageSender.playStream(0L, 120, false, url, ActivityUtils.resolveString(R.string.at_trending_songs))
            }
            "yt_movies" ->
                MessageSender.sendMessage(TextFormatter.formatUrl(act, item, false, true))
            "yt_movies_playlists" ->
                MessageSender.openPlaylistDialog(
                    TextFormatter.formatUrl(act, item, true, true),
                    act.getString(R.string.at_top_movies)
                )
            "tiktok_top" -> {
                val name = "tiktok"
                MessageSender.sendMessage(TextJoiner.join(name, act.getString(R.string.at_recently_played)))
            }
            "yt_common" ->
                MessageSender.sendMessage(TextFormatter.formatUrl(act, item, false, false))
            "yt_new_music_of_today" -> {
                // Validity is checked again here on BaseApplication.current, and the IO job runs
                // in that app's lifecycleScope with the app passed to loadNewMusicOfToday.
                BaseApplication.current?.takeIf { ActivityUtils.isValid(it) }?.run {
                    lifecycleScope.launch(Dispatchers.IO) { MessageSender.loadNewMusicOfToday(this@run) }
                }
            }
            "atplayer_releases" ->
                MessageSender.playStream(39_600_000L, 112, false, item.urlId, item.title)
            "yt_top" -> {
                BaseApplication.current?.takeIf { ActivityUtils.isValid(it) }?.let { app ->
                    MessageSender.openPlaylistUrl(
                        PlaylistHelper.getTypeUrl(),
                        app.getString(R.string.at_top_songs)
                    )
                }
            }
            "energetic_music" ->
                MessageSender.openPlaylistUrl(item.urlId, item.title)
            "radio" -> {
                val feedUrl  = FeedStore.toFeedUrl(GenreCatalog2.getRadioUrl())
                val radioTag = act.getString(R.string.at_top_songs)
                MessageSender.openRadio(feedUrl, radioTag, 432_000_000L, false, "", true)
            }
            "more" ->
                MessageSender.openMore()
            else -> {
                // Unknown tags play their urlId as a stream. A blank urlId makes the click do
                // nothing.
                if (!item.urlId.isBlank()) {
                    MessageSender.playStream(39_600_000L, 112, false, item.urlId, item.title)
                }
            }
        }
    }

    // ── Lambda: 5 ── Language selection dialog
    private fun handleLanguageSelect(holder: TextView, adapter: MainMenuAdapter) {
        val act = BaseApplication.current?.takeIf { ActivityUtils.isValid(it) } ?: return
        // One ListItem is made for each language, holding its display name and its language tag.
        val items = ArrayList<ListItem>()
        AppInfo.languages.forEach { lang ->
            val tagged = AppInfo.toLanguageTag(lang)
            items.add(ListItem(AppInfo.displayName(tagged), tagged))
        }
        run {
            // Sorting is skipped for an empty list, and the empty case shows a toast instead of
            // the dialog.
            if (items.size > 0) {
                items.sortWith(
                    SortComparator(
                        SortingFunction(
                            0.toByte(),
                            4
                        ), 2)
                )
            }
            when {
                items.isEmpty() ->
                    ToastHelper.show(act, R.string.at_no_connexion, 0)
                else ->
                    DialogHelper.showDialog(
                        configureSession(
                            items,
                            act.getString(R.string.at_all_music),
                            act.getString(R.string.at_choose_language),
                            true,
                            DialogCallbacks(
                                4,
                                adapter,
                                holder
                            )
                        ),
                        act, ""
                    )
            }
        }
    }

    // ── Lambda: 6 ── Category / genre item click
    private fun handleCategoryClick(holder: GridViewHolder, adapter: ItemAdapter) {
        // The genre index is the adapter position minus one. Tapping adapter row 3 reads genre 2
        // and, for a blank keyword, the title of item 3.
        val pos = holder.bindingAdapterPosition - 1
        // The activity is checked after pos is computed but before the interstitial count, so an
        // invalid activity does not count the tap.
        val act = BaseApplication.current?.takeIf { ActivityUtils.isValid(it) } ?: return
        // The tap counts toward an interstitial (the grid's gate, "genres"), as a tab switch does.
        ItemAdapter.showInterstitial(adapter)
        val genre = GenreCatalog.getGenres(adapter.context)[pos]
        var urlId = genre.keyword
        // A blank keyword falls back to the tapped cell's own title (adapter row pos + 1; row 0 is the header).
        if (urlId.isBlank()) urlId = (adapter.items[pos + 1] as GridItem).title ?: ""
        // The topGenre check comes first, so that genre always opens the shared radio feed even if
        // its analyticsTag is "r". Other "r" genres open radio on their own urlId, and the rest
        // open as a category.
        when {
            genre == GenreCatalog.topGenre ->
                MessageSender.openRadio(
                    FeedStore.toFeedUrl(GenreCatalog2.getRadioUrl()),
                    act.getString(genre.genreId),
                    432_000_000L, false, "", true
                )
            genre.analyticsTag == "r" ->
                MessageSender.openRadio(FeedStore.toFeedUrl(urlId), act.getString(genre.genreId), 432_000_000L, false, "", true)
            else ->
                MessageSender.openCategory(genre.nameCode, urlId)
        }
    }

    // ── Lambda: 8 ── Track list ad slot
    private fun handleTrackAdClick(index: Ref.IntRef, adapter: TrackListAdapter) {
        val act = adapter.mainActivity
            ?.takeIf { ActivityUtils.isValid(it) } ?: return
        val position = index.element
        // The flag is set before any other work, so later taps return at once. It stays set even
        // when the track turns out to be resolved already.
        if (adapter.isAdLoaded) return
        adapter.isAdLoaded = true
        ToastHelper.show(act, R.string.at_just_moment, 0)
        // The non-blank keys of tracks already in the playlist are collected so that resolveTrack
        // gets the set of keys already loaded.
        val loadedKeys = HashSet<String>()
        adapter.playlist.tracks.forEach { track ->
            if (!track.key.isBlank()) loadedKeys.add(track.key)
        }
        val track = adapter.getItem(position)
        // Resolution is launched only for an unresolved track, in the fragment's
        // viewLifecycleOwner scope, so it stops when that view is destroyed.
        if (!track.isResolved) {
            adapter.fragment.viewLifecycleOwner.lifecycleScope
                .launch(
                    Dispatchers.IO,
                ) { adapter.resolveTrack(track, act, loadedKeys, position)
                }
        }
    }

    // ── Lambda: 10 ── Song list item click
    private fun handleSongClick(holder: SongViewHolder, adapter: SongListAdapter) {
        val pos = holder.bindingAdapterPosition
        // Positions outside 0 until items.size, including NO_POSITION, are ignored.
        if (pos < 0 || pos >= adapter.items.size) return
        val song = adapter.items[pos] as Track
        val url  = song.key
        val cat  = song.category
        val frag = adapter.fragment
        // The order of branches decides the route: category checks first, then the "JAR_" and
        // "JAL_" key prefixes, then kind 207, then local, saved or cloud tracks, then the playlist
        // prefix. A local track whose key starts with "JAR_" therefore goes to playJar.
        when {
            cat == "all_songs" ->
                MessageSender.openAllSongs(frag.activity as MainActivity, song.url, true, false, 140)
            cat == "trending_songs_ht" ->
                MessageSender.openGenre(song.url, "popular", 172_800_000L, song.url2)
            url.startsWith("JAR_") ->
                MessageSender.playJar(url, song.title)
            url.startsWith("JAL_") ->
                MessageSender.playJal(url, song.title)
            song.kind == 207 ->
                MessageSender.playTrack(song.key)
            song.isLocal() || song.isSaved() || song.isCloud ->
                MessageSender.openTrack(frag.viewLifecycleOwner.lifecycleScope, song)
            song.key.startsWith(GenreCatalog2.getPlaylistUrlPrefix()) ->
                MessageSender.openPlaylistUrl(
                    song.key, song.title, 39_600_000L,
                    false, (adapter.items[0] as Track).key)
            else ->
                MessageSender.playTrack(song.key)
        }
    }

    // ── Lambda: 11 ── Theme selection
    private fun handleThemeSelection(item: ThemeItem, holder: SpeedSelector) {
        val themeId = item.themeId
        val frag    = holder.fragment as ThemeFragment
        // Theme 12 only asks for storage permission through ThemeAction(frag, 1) and returns
        // without changing any Options.
        if (themeId == 12) {
            PermissionHelper.requestStoragePermission(
                frag.activity as Context, ThemeAction(frag, 1), 6)
            return
        }
        // Picking the theme already in use, with the same custom name, does nothing, so the
        // fragment is not updated again.
        if (Options.theme      == themeId &&
            Options.customTheme == item.customName) return

        Options.theme = themeId
        // Themes 10 and 11 are custom themes: 11 sets light to true and 10 sets it to false. Both
        // copy the name and transparency and reset blur to 0.
        if (themeId == 10 || themeId == 11) {
            Options.light                   = themeId == 11
            Options.customTheme             = item.customName
            Options.customThemeTransparency = item.transparency
            Options.customThemeBlur         = 0
            val filesDir = BaseApplication.current?.filesDir
            // The background file is named by the hash of the custom name plus ".jpg" in filesDir,
            // so the same name always maps to the same file.
            val bgFile   = File(filesDir, TextJoiner.concat(item.customName.hashCode(), ".jpg"))
            val themeFragment = holder.fragment as ThemeFragment
            // The background is applied on IO only when both the fragment and the ThemesActivity
            // are still valid. Otherwise only the Options change remains.
            if (ActivityUtils.isFragmentValid(themeFragment)) {
                val themesActivity = holder.activity as ThemesActivity
                if (ActivityUtils.isValid(themesActivity))
                    themesActivity.lifecycleScope.launch(Dispatchers.IO) {
                        themeFragment.applyCustomTheme(bgFile, item.customName, holder)
                    }
            }
        }
        // The update runs after the Options are written, for every theme except 12, as long as the
        // fragment still has a context.
        frag.context?.let { ThemeUpdater.update(it, ThemeAction(frag, 0)) }
    }

    // ── Lambda: 13 ── Suggestion shortcut row
    private fun handleSuggestionShortcut(holder: ShortcutViewHolder, adapter: SuggestionAdapter) {
        // A history entry sends its keyword to onRemoveClick; any other type sends it to
        // onHistoryClick. A stale or missing position is ignored.
        val item = adapter.items.getOrNull(holder.bindingAdapterPosition) ?: return
        if (item.type == SuggestionType.HISTORY) {
            adapter.onRemoveClick.invoke(item.keyword)
        } else {
            adapter.onHistoryClick.invoke(item.keyword)
        }
    }

    // ── Lambda: 14 ── Suggestion keyword text
    private fun handleSuggestionKeyword(holder: KeywordViewHolder, adapter: SuggestionAdapter) {
        // Same rule as the shortcut row: history entries go to removal, all others to
        // onHistoryClick.
        val item = adapter.items.getOrNull(holder.bindingAdapterPosition) ?: return
        if (item.type == SuggestionType.HISTORY) {
            adapter.onRemoveClick.invoke(item.keyword)
        } else {
            adapter.onHistoryClick.invoke(item.keyword)
        }
    }

    // ── Lambda: 15 ── Suggestion history row
    private fun handleSuggestionHistory(holder: HistoryViewHolder, adapter: SuggestionAdapter) {
        // Same rule again for the history row; the item type, not the row's view type, decides the
        // callback.
        val item = adapter.items.getOrNull(holder.bindingAdapterPosition) ?: return
        if (item.type == SuggestionType.HISTORY) {
            adapter.onRemoveClick.invoke(item.keyword)
        } else {
            adapter.onHistoryClick.invoke(item.keyword)
        }

    }

    // ── Lambda: 18 (default) ── Chat song click
    private fun handleMenuOpen(title: String, adapter: ChatAdapter) {
        // The adapter's activity is finished first, and openNamed runs afterwards in every case.
        val act = adapter.activity as Activity
        act.finish()
        // MainActivity is started as a new task only when picture-in-picture is supported, enabled
        // in Options, and the current app is in that mode.
        if (PipSupport.isSupported() &&
            Options.pip
        ) {
            BaseApplication.current?.takeIf { ActivityUtils.isValid(it) }?.let { app ->
                if (PipSupport.isSupported() && app.isInPictureInPictureMode) {
                    act.startActivity(
                        Intent(act, MainActivity::class.java)
                            .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                    )
                }
            }
        }
        MessageSender.openNamed(title)
    }
}
