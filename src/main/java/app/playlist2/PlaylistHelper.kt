package app.playlist2

import android.content.Context
import app.core3.ActivityUtils
import app.core3.AppInfo
import app.core3.GenreCatalog2
import app.core3.ScreenUtils
import app.core3.TextFormatter
import app.core3.TrackInfo
import app.defaults.LazyValueProvider
import app.settings.TimestampQuery
import app.database.useDatabase
import app.database.IoContext
import app.text.StringFormatter
import app.ui.ToastHelper
import app.text.HashUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import track.resolve.Track

/**
 * Shared helper for playlist record construction, string formatting, and small utility functions
 * used by other playlist components.
 */
object PlaylistHelper {
    /**
     * Screen names, looked up by index.
     */
    val screenNames: Array<String> = arrayOf(
        "playlist", "search", "", "genres", "live", "new_search", "history", "queue",
        "bookmarks", "", "", "playlists_screen", "artist", "album", "genre", "tracks", "atl",
        "hearthis_genre", "reco", "dl_genre", "offline_video"
	)
	
    /**
     * Indexes matter: the empty entries keep later names in place, for example "genres" at 3 and
     * "playlists_screen" at 11.
     */
    val lazyDefault = lazy(LazyValueProvider(10))
    
    /**
     * Creates a copy of the given playlist's metadata, without its tracks.
     */
    fun copyPlaylist(original: Playlist): Playlist {
        val copy = Playlist()
        copy.timestamp = original.timestamp
        copy.name = original.name
        copy.state = original.state
        copy.url = original.url
        copy.subtitle = original.subtitle
        copy.maxAge = original.maxAge
        copy.count = original.count
        copy.owner = original.owner
        copy.description = original.description
        // Unlike mergeInto, date is not copied; tracks are left at the new Playlist's own value.
        copy.image = original.image
        copy.order = original.order
        return copy
    }
    
    /**
     * Merges [source] metadata into [target] and adds the source tracks to the target's tracks.
     */
    fun mergeInto(source: Playlist, target: Playlist) {
        target.timestamp = source.timestamp
        target.name = source.name
        target.state = source.state
        target.url = source.url
        target.subtitle = source.subtitle
        target.maxAge = source.maxAge
        // count is replaced by the merged size when source has tracks; with none it keeps the
        // source's count next to the target's own tracks.
        target.count = source.count
        target.owner = source.owner
        target.description = source.description
        target.image = source.image
        target.order = source.order
        target.date = source.date
        appendTracks(source.tracks, target)
    }
    
    /**
     * Puts [source] in front of [target]'s track list, drops tracks with a repeated url id
     * and updates [Playlist.count].
     */
    fun appendTracks(source: List<Track>, target: Playlist) {
        // With an empty source neither the tracks nor count change.
        if (source.isNotEmpty()) {
            // Source comes first, so on a repeated urlId the source track is kept. Example: source
            // [a, b] and target [b, c] give [a, b from source, c], count 3.
            val merged = source + target.tracks
            val seenPairs = HashSet<String>()
            val deduplicated = ArrayList<Track>()
            for (track in merged) {
                if (seenPairs.add(track.urlId)) {
                    deduplicated.add(track)
                }
            }
            target.tracks = ArrayList(deduplicated)
            target.count = target.tracks.size
        }
    }
    
    /**
     * Converts a list of [Track] to [TrackInfo].
     * @return a new list of song entries
     */
    fun toPlaylistEntries(tracks: ArrayList<Track>): ArrayList<TrackInfo> {
        val entries = ArrayList<TrackInfo>()
        for (mix in tracks) {
            // A non-numeric id (a locator) gives 0; its address falls back to the id.
            entries.add(TrackInfo(mix.id.toIntOrNull() ?: 0, mix.image, mix.title, mix.tags, mix.urlId.ifEmpty { mix.id }))
        }
        return entries
    }
    
    /**
     * Helper method to create a new [Track] item with the given parameters.
     * @param resId    String resource ID for the title
     * @param artistName The address the item opens (urlId), used when [tags] is empty
     * @param tags       Track tags
     * @param imageUrl   Album art URL
     * @return a new [Track] item
     */
    fun createItem(resId: Int, artistName: String, tags: String, imageUrl: String): Track {
        val item = Track()
        // With non-empty tags urlId is left unset; artistName is used only without tags.
        if (tags != "") {
            item.tags = tags
        } else {
            item.urlId = artistName
        }
        val activity = BaseApplication.mainActivity
        // Without a live activity the title is empty rather than the resource text.
        item.title = if (activity != null && ActivityUtils.isAlive(activity)) 
			activity.getString(resId) else ""
        item.image = imageUrl
        return item
    }
    
    fun showMessage(message: String) {
        val activity = BaseApplication.mainActivity
        // Without a live activity no message is shown.
        if (activity != null && ActivityUtils.isAlive(activity)) {
            val format = activity.getString(R.string.message)
            ToastHelper.show(activity, 0, String.format(format, ScreenUtils.playlistDisplayName(activity, message)))
        }
    }
    
    /**
     * Builds the file path for sharing a playlist file.
     * Uses "playlist" as the name when the cleaned title is blank.
     * @param context       The application context.
     * @param playlistTitle The title of the playlist.
     * @param isOnline      Selects the ".atl" extension instead of ".atlt".
     * @return The path string for the playlist file.
     */
    fun buildShareFilePath(context: Context?, playlistTitle: String, isOnline: Boolean): String {
        val baseFilePath = context?.getFilesDir()
        val fileExtension = if (isOnline) "/share/%s.atl" else "/share/%s.atlt"
        val filePath = "$baseFilePath$fileExtension"

        // Sanitize playlist title and apply default if needed
        val safeTitle = TextFormatter.toFileSafe(playlistTitle)
        // Example: a blank cleaned title with isOnline gives "<files dir>/share/playlist.atl".
        val defaultTitle = safeTitle.ifBlank { "playlist" }
        return String.format(Locale.getDefault(), filePath, defaultTitle)
    }
    
    /**
     * Generates the URL for a specific country.
     * @param countryCode The country code.
     * @return The URL for the country.
     */
    fun getCountryUrl(countryCode: String): String {
        val processedCountryCode = AppInfo.normalizeCountry(countryCode)
        return StringFormatter.format(GenreCatalog2.countryUrl.value, processedCountryCode)
    }
    
    /**
     * Playlist list URL, built from the country option or else from the current country.
     * @return the playlist list URL string
     */
    fun getDefaultUrl(): String {
        val url: String
        // The country set in options overrides the current country.
        if (Options.countryCode.isNotBlank()) { // User has set country in options
            val countryCode = AppInfo.normalizeCountry(Options.countryCode)
            url = StringFormatter.format(GenreCatalog2.chartsUrl.value, countryCode)
        } else {
            val currentCountryCode = AppInfo.currentCountry()
            if (currentCountryCode == "KnhFrn") {
                // Only for this country value does the language choose between the trending URL
                // and charts with "pc".
                if (AppInfo.currentLanguage() == "spanish" || AppInfo.currentLanguage() == "portuguese") {
                    url = GenreCatalog2.trendingUrl.value
                } else {
                    url = StringFormatter.format(GenreCatalog2.chartsUrl.value, "pc")
                }
            } else {
                url = StringFormatter.format(GenreCatalog2.chartsUrl.value, currentCountryCode)
            }
        }
        return url
    }
    
    /**
     * Fallback playlist list URL, built from the country option or else from the current country.
     * @return the fallback URL string
     */
    fun getFallbackUrl(): String {
        val url: String
        if (Options.countryCode.isNotBlank()) {
            val countryCode = AppInfo.normalizeCountry(Options.countryCode)
            url = StringFormatter.format(GenreCatalog2.fallbackUrl.value, countryCode)
        } else {
            val currentCountryCode = AppInfo.currentCountry()
            // Same country handling as getDefaultUrl, without the language branch.
            if (currentCountryCode == "KnhFrn") {
                url = StringFormatter.format(GenreCatalog2.fallbackUrl.value, "pc")
            } else {
                url = StringFormatter.format(GenreCatalog2.fallbackUrl.value, currentCountryCode)
            }
        }
        return url
    }
    
    /**
     * Finds the string resource in [GenreCatalog2.getGenreIdMap] whose text matches the provided genre string.
     *
     * @param activity    the current activity
     * @param genreString the genre string to search for
     * @return the matching string resource id, or -1 if not found
     */
    fun indexOfResource(activity: MainActivity, genreString: String): Int {
        val genreMap = HashMap<String?, Int?>()
        for (entry in GenreCatalog2.getGenreIdMap().entries) {
            // Keyed by resource text: if two resources share a text, the later entry in iteration
            // wins. Matching is exact and case-sensitive, and the map is rebuilt on every call.
            genreMap.put(activity.getString(entry.value), entry.value)
        }
        val index = genreMap.get(genreString)
        return index ?: -1
    }
    
    /**
     * Builds the type URL for the current language, falling back to the default code.
     * @return The URL string.
     */
    fun getTypeUrl(): String {
        val suffix = GenreCatalog2.baseUrl
        val languageCode = AppInfo.normalizeCountry(AppInfo.countryCode())
        return HashUtils.joinStrings(suffix, "/t/ty/"
			, if (languageCode.isBlank() || !AppInfo.supportedLanguages.value.contains(languageCode)) 
		  AppInfo.defaultCode() else languageCode)
    }
	
	/**
	 * Loads a window of search results matching the given search query on the IO dispatcher.
	 * @param activity to interact with
	 * @param query to load
	 */
	suspend fun fetchTrackPage(
    activity: MainActivity, query: String
) = withContext(Dispatchers.IO) {
        loadTrackPage(activity, query)
    }
	
	/**
	 * Checks whether the stored playlist is older than its maximum age.
	 * @param context for database access
	 * @param playlist for validation
	 * @return boolean status
	 */
	suspend fun isExpired(context: Context?, playlist: Playlist): Boolean {
        var status = false
        // A -1 in maxAge or timestamp means the playlist is never expired. Example: stored 12
        // hours ago with maxAge 39,600,000 ms (11 hours) is expired.
        if (playlist.maxAge != -1L && playlist.timestamp != -1L) {
			val lastUpdated = withContext(IoContext.dispatcher) {
                useDatabase(TimestampQuery(playlist.timestamp), context, 0L)!!
            }
            status = System.currentTimeMillis() - lastUpdated > playlist.maxAge
        }
        return status
    }
}
