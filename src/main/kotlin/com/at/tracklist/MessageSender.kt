package com.at.tracklist

import androidx.lifecycle.lifecycleScope
import app.catalog.FeedStore
import app.catalog.PlaylistLoader
import app.catalog.SearchTracksTask
import app.catalog.downloadPlaylist
import app.catalog.loadPodcastFeed
import app.core2.NowPlaying
import app.core2.playlistImportLauncher
import app.playlist2.Playlist
import app.playlist2.PlaylistHelper
import app.tabs.TabsManager
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import track.resolve.Track

/**
 * The main screen's dispatcher: searches, lists, tracks and links sent from anywhere in the app
 * are loaded through the catalogue code and shown in a track list on the main screen ([show]),
 * whose tapped row plays; the calls that say so play the list at once.
 */
object MessageSender {
    /** The text of string resource [resId] as it is sent, "" while no application is running. */
    @JvmStatic
    fun send(resId: Int): String = BaseApplication.appContext?.getString(resId) ?: ""

    /** Prepares the sender; nothing needs setting up before the main screen exists. */
    @JvmStatic
    fun initialize() {
    }

    /** Prepares the extras that messages carry; none need setting up beforehand. */
    @JvmStatic
    fun initializeExtras() {
    }

    /** Code of a search asked for from the media controls, whose results play ([send]). */
    const val SEARCH = 968

    /** Code of the playing list's name sent by the player (its list is shown again). */
    const val PLAYING_LIST = 504

    /** The text of the last search, which the search screen opens with ([tag]). */
    private var lastQuery = ""

    /**
     * Sends [text] to the main screen with [code]: the playing list's name shows that list, any
     * other text is searched, and the results of a search from the media controls ([SEARCH]) play.
     */
    @JvmStatic
    fun send(text: String, code: Int) {
        if (code == PLAYING_LIST) open(text, play = false) { Playlist.current } else search(text, play = code == SEARCH)
    }

    /** Searches [text]. */
    @JvmStatic
    fun send(text: String) = search(text)

    /**
     * The full search of [query] (the catalogue's track search, then its search page): the
     * results show on the Explore tab, playing with [play], and the search joins the search history.
     */
    private fun search(query: String, play: Boolean = false) {
        if (query.isBlank()) return
        lastQuery = query
        app.config.ChannelConfig.addSearch(query.trim())
        // The results show under no open player, as those of the player's own Search.
        BaseApplication.mainActivity?.collapseOpenPlayer()
        open(query, tab = R.string.explore, play = play) { activity ->
            // The loaders append the query to their addresses as it is, so it goes in encoded.
            val encoded = URLEncoder.encode(query.trim(), "UTF-8")
            val results = SearchTracksTask(encoded).run()
            // The page's tracks first, each catalogue track once (its tracks have no url id to tell them apart by).
            results.tracks = ArrayList((downloadPlaylist(1, encoded).tracks + results.tracks).distinctBy { it.id })
            results.count = results.tracks.size
            results
        }
    }

    /** Searches [keyword] (a recognised song, from [activity]). */
    @JvmStatic
    fun sendMessage(activity: android.app.Activity, keyword: String) = send(keyword)

    /** Sends the message [text] about [keyword]: the list at [link] when there is one, else a search of [keyword]. */
    @JvmStatic
    fun sendMessage(text: String, keyword: String, link: String) {
        if (link.isNotEmpty()) sendLink(link, keyword) else send(keyword)
    }

    /** Opens the list at [link] titled [keyword]. */
    @JvmStatic
    fun sendLink(link: String, keyword: String) = openPlaylistUrl(link, keyword)

    /**
     * Shows [playlist] and plays it (shuffled when [shuffle]): a stored playlist is read from
     * storage, a remote one (with an address) from its address.
     */
    @JvmStatic
    fun sendPlaylist(playlist: Playlist, shuffle: Boolean) {
        open(playlist.name, play = true, shuffle = shuffle) { activity ->
            if (playlist.id != -1L) {
                val stored = Playlist(playlist.id, playlist.type).also { it.name = playlist.name }
                app.database.useDatabase({ app.playlist.PlaylistDao.loadPlaylist(this, stored) }, activity)
                stored
            } else if (playlist.tracks.isEmpty() && playlist.url.isNotEmpty()) loadList(activity, playlist.url)
            else playlist
        }
    }

    /** Asks the main screen for [action] on [link] titled [keyword]: an album or compilation of a track is searched. */
    @JvmStatic
    fun request(action: String, link: String, keyword: String, maxAge: Long = 0L) {
        if (action == "album") send(listOf(keyword, link).filter { it.isNotBlank() }.joinToString(" ")) else send(keyword.ifEmpty { link })
    }

    /** Searches [text] (a home row's title, a formatted search). */
    @JvmStatic
    fun sendMessage(text: String) = send(text)

    /** Shares [text] about [title] with its [link] through the system's share sheet. */
    @JvmStatic
    fun shareLink(text: String, title: String, link: String) {
        val context = BaseApplication.mainActivity ?: return
        val share = android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
            .putExtra(android.content.Intent.EXTRA_SUBJECT, title)
            .putExtra(android.content.Intent.EXTRA_TEXT, listOf(text, link).filter { it.isNotBlank() }.joinToString(" "))
        context.startActivity(android.content.Intent.createChooser(share, title))
    }

    /** Opens the top songs of the user's country: its chart, read as the car's "trending" item reads it (FetchTask). */
    @JvmStatic
    fun openTopByCountry() = PlaylistHelper.getDefaultUrl().let { url ->
        open(send(R.string.top_by_country)) { activity -> Playlist().also { it.url = url; app.catalog.FetchTask(it, activity, url, "").run() } }
    }

    /** Opens the trending songs of the user's country. */
    @JvmStatic
    fun openTrendingByCountry() = openPlaylistUrl(PlaylistHelper.getFallbackUrl(), send(R.string.at_trending_songs))

    /** Opens the online playlist [url] titled [title] ([current]: the track to start with). */
    @JvmStatic
    @JvmOverloads
    fun openPlaylistUrl(url: String, title: String, maxAge: Long = 0L, shuffle: Boolean = false, current: String = "") {
        open(title, play = current.isNotEmpty(), shuffle = shuffle, current = current) { activity -> loadList(activity, url) }
    }

    /** Opens the remote [playlist] titled [title]: from its address when it has one, else by its catalogue id ([Playlist.slug]). */
    @JvmStatic
    fun openPlaylist(playlist: Playlist, title: String) = open(title) { activity ->
        if (playlist.url.isNotEmpty()) loadList(activity, playlist.url)
        else playlist.also { it.youtubeId = it.slug; app.catalog.getPlaylistFromInfo(activity, it) }
    }

    /** Opens the playlist [url] titled [title]. */
    @JvmStatic
    fun openPlaylistDialog(url: String, title: String) = openPlaylistUrl(url, title)

    /** Plays the track [url] (a catalogue address, or a shared file). */
    @JvmStatic
    fun playTrack(url: String) = play(Track(id = url, url = url, title = titleOf(url)))

    /** Plays the stored or local [track] ([scope]: the screen it was picked on). */
    @JvmStatic
    fun openTrack(scope: kotlinx.coroutines.CoroutineScope, track: Track) = play(track)

    /**
     * Plays the stream list [url] titled [title] ([code]: the kind of list it comes from; a playlist
     * link typed in the import dialog, [IMPORTED_LINK], is also stored as the account's imports are).
     */
    @JvmStatic
    fun playStream(maxAge: Long, code: Int, shuffle: Boolean, url: String, title: String) {
        open(title, play = true, shuffle = shuffle) { activity ->
            loadList(activity, url).also { if (code == IMPORTED_LINK && it.tracks.isNotEmpty()) importList(activity, url, it) }
        }
    }

    /** Code of a playlist link typed in the import dialog (PlaylistCallbacks 0). */
    const val IMPORTED_LINK = 64

    /** Stores [list], read from the link [url], keyed by that link, as the account import stores a playlist. */
    private suspend fun importList(activity: MainActivity, url: String, list: Playlist) {
        val stored = Playlist().also { it.name = list.name; it.youtubeId = url }
        withContext(Dispatchers.Main) { activity.playlistImportLauncher(arrayListOf<Pair<Playlist?, ArrayList<Track>>>(stored to ArrayList(list.tracks))) }
    }

    /** Opens [name] (a search, an artist and song, or a named list) titled [title]. */
    @JvmStatic
    @JvmOverloads
    fun openNamed(name: String, shuffle: Boolean = false, title: String = name) = send(name)

    /** Opens the radio [feedUrl] titled [title]; it plays with [autoPlay]. */
    @JvmStatic
    fun openRadio(feedUrl: String, title: String, maxAge: Long, shuffle: Boolean, current: String, autoPlay: Boolean) {
        open(title, play = autoPlay, shuffle = shuffle) {
            val feed = Playlist()
            feed.url = feedUrl
            feed.maxAge = maxAge
            loadPodcastFeed(feed)
            feed
        }
    }

    /** Opens the genre [nameCode] with its [keyword]: the list at it when it is an address, else the keyword's search. */
    @JvmStatic
    fun openCategory(nameCode: String, keyword: String) {
        if (keyword.startsWith("http")) openPlaylistUrl(keyword, nameCode) else send(keyword)
    }

    /** Opens the genre list [url] sorted by [sort] ([url2]: its second page). */
    @JvmStatic
    fun openGenre(url: String, sort: String, maxAge: Long, url2: String) = openPlaylistUrl(url, sort, maxAge)

    /** Plays all songs of [url] ([code]: the kind of list). */
    @JvmStatic
    fun openAllSongs(activity: MainActivity, url: String, shuffle: Boolean, fromStart: Boolean, code: Int) {
        open("", play = true, shuffle = shuffle) { loadList(activity, url) }
    }

    /** Plays the catalogue artist [url] ("JAR_" prefixed) titled [title]. */
    @JvmStatic
    fun playJar(url: String, title: String) = playAlbum(url, title)

    /** Plays the catalogue album [url] ("JAL_" prefixed) titled [title]. */
    @JvmStatic
    fun playJal(url: String, title: String) = playAlbum(url, title)

    /** Plays the artist or album [id] through the catalogue's album loader, from its stored copy while that is fresh (updatePlaylist). */
    private fun playAlbum(id: String, title: String) {
        open(title, play = true) { activity ->
            Playlist().also { it.youtubeId = id; app.playlist2.updatePlaylist(Track(id = id, title = title).also { t -> t.urlId = id }, activity, it) }
        }
    }

    /** Opens the home tiles (the first tab). */
    @JvmStatic
    fun openMore() {
        BaseApplication.mainActivity?.showChart()
    }

    /** Searches today's new music ([activity]: the main screen). */
    @JvmStatic
    suspend fun loadNewMusicOfToday(activity: MainActivity) = withContext(Dispatchers.Main) {
        send(activity.getString(R.string.yt_new_music_of_today))
    }

    /** The text of the last search, which the search screen opens with. */
    @JvmStatic
    val tag: String get() = lastQuery

    /** Shows [tracks] titled [title], and plays them when [fromStart] ([shuffle]: shuffled; [code]: the kind of list). */
    @JvmStatic
    fun sendTracks(tracks: List<Track>, shuffle: Boolean, title: String?, fromStart: Boolean, code: Int) {
        open(title ?: "", play = fromStart, shuffle = shuffle) { Playlist(-1L, 0, ArrayList(tracks)) }
    }

    /** Plays the catalogue artist [id] ("JAR_" prefixed) of track file [path]. */
    @JvmStatic
    fun sendJar(id: String, path: String) = playAlbum(id, "")

    /** Plays the catalogue album [id] ("JAL_" prefixed) of track file [path]. */
    @JvmStatic
    fun sendJal(id: String, path: String) = playAlbum(id, "")

    /** Plays the track of type 207 at address [id], as [playTrack] does for a song row of that type. */
    @JvmStatic
    fun sendUrlError(id: String) = playTrack(id)

    /** Plays [tracks]. */
    @JvmStatic
    fun send(activity: android.app.Activity, tracks: List<Track>) = sendTracks(tracks, false, null, true, 0)

    /** Plays [track] alone, resolving its stream's address first when it is a catalogue track. */
    private fun play(track: Track) = open(track.title, play = true) { activity ->
        if (track.url.isEmpty() && !track.isLocal())
            track.url = app.catalog.resolveTrackUrl(activity, track).ifEmpty { app.catalog.getTrackUrlFromInfo(activity, track) }
        Playlist(-1L, 0, arrayListOf(track))
    }

    /** The title of a shared file or address [url]: a shared content's name (its provider's), else its last path part. */
    private fun titleOf(url: String): String = android.net.Uri.parse(url).let { uri ->
        BaseApplication.appContext?.takeIf { uri.scheme == "content" }?.let { app.core3.FileUtils.getDisplayName(it, uri).ifEmpty { null } }
            ?: uri.lastPathSegment ?: url
    }

    /** The list at [url]: a feed's episodes when it is a feed, else the catalogue list's tracks. */
    private suspend fun loadList(activity: MainActivity, url: String): Playlist {
        val playlist = Playlist()
        playlist.url = url
        PlaylistLoader(activity, url, playlist).load()
        // Stored nowhere: its address's hash is no stored playlist's id (Options.playlistId, a drag's save).
        playlist.id = -1L
        return playlist
    }

    /**
     * Loads a list with [load] off the main thread, then shows it titled [title] (when given) in a
     * track list on the tab titled [tab] (the tab selected at the call when 0); with [play] it plays, from the
     * track [current] when it holds it, else from a random track with [shuffle], else the first, unless the user picked another since.
     */
    private fun open(title: String, tab: Int = 0, play: Boolean = false, shuffle: Boolean = false, current: String = "",
                     load: suspend (MainActivity) -> Playlist) {
        val activity = BaseApplication.mainActivity ?: return
        // The page is the one asked for now: a tab that another list selects while this one loads does not take it.
        val page = (if (tab != 0) TabsManager.adapter?.pageFor(tab) else MainActivity.getSelectedPage()) ?: return
        // At a start, the tab that shows the list stays selected.
        if (tab == 0) activity.uncovered = true
        val ask = Any().also { asked[page] = it }
        val picks = if (play) ++NowPlaying.picks else NowPlaying.picks
        val built = page.state() != null
        val shows = page.shows
        activity.lifecycleScope.launch {
            val playlist = try {
                withContext(Dispatchers.IO) { load(activity) }
            } catch (e: Exception) {
                app.core2.ErrorReporter.report(e)
                Playlist()
            }
            // At a cold start the selected tab's own page is not in place yet (or chosen, its commit still to come): the list opens
            // over it once it is, so Back returns to it.
            if (tab == 0) kotlinx.coroutines.withTimeoutOrNull(5000) {
                while (page.container == null || page.state()?.isAdded == false) kotlinx.coroutines.delay(100)
            }
            // A list asked for later on this page, or a page put there since, has taken its place.
            if (asked[page] !== ask || built && page.shows != shows) return@launch
            if (title.isNotEmpty()) playlist.name = title
            playlist.state = "end"
            show(activity, playlist, tab, page)
            if (play && playlist.tracks.isNotEmpty() && NowPlaying.picks == picks) {
                val tracks = playlist.tracks
                val start = tracks.indexOfFirst { it.id == current || it.key == current }.takeIf { it >= 0 }
                    ?: if (shuffle) tracks.indices.random() else 0
                NowPlaying.shuffleOff()
                NowPlaying.play(playlist, 1, start, 0L)
            }
        }
    }

    /** The latest list asked for on each page. */
    private val asked = java.util.WeakHashMap<app.tabs.TabPage, Any>()

    /** Shows [playlist] in a track list on [page], selecting it when it is the tab titled [tab] (not 0). */
    private fun show(activity: MainActivity, playlist: Playlist, tab: Int, page: app.tabs.TabPage) {
        if (tab != 0) activity.viewPager?.currentItem = TabsManager.adapter?.titleIds?.indexOf(tab) ?: return
        page.show(MainFragment.forList(playlist), tab == 0)
    }
}
