package track.resolve

import android.media.MediaDescription
import android.media.browse.MediaBrowser
import android.net.Uri
import java.io.File

/**
 * One playable item: a song, video, podcast episode, stream or local file, or a tile that stands
 * for a list. [id] is the item's locator: a YouTube video id, a `POD_`/`JAT_`/`JAR_`/`JAL_`
 * prefixed key, an http(s) URL or a path on the device. Two tracks are equal when their ids are.
 * Several names read and write the same value: the art ([artwork], [thumbnail], [image],
 * [artworkUrl], [coverArt], [imageUrl], [thumbnailUrl]), the kind code ([type], [kind],
 * [errorCode]) and a few more noted below.
 */
class Track(
    id: String = "",
    sourceId: String? = "",
    artist: String? = "",
    title: String? = "",
    url: String = "",
    albumId: Long = 0L,
    tags: String = "",
    type: Int = 0,
    thumbnail: String = "",
) {
    @JvmField var id: String = id
    @JvmField var title: String = title ?: ""
    @JvmField var artist: String = artist ?: ""
    @JvmField var album: String = ""
    /** The file on the device, for local and downloaded tracks. */
    @JvmField var path: String = ""

    var song: String = ""
    var subtitle: String = ""
    var key: String = ""
    var sourceKey: String = ""
    var sourceId: String = sourceId ?: ""
    var itemId: String = ""
    var urlId: String = ""
    var shortId: String = ""
    var resolvedId: String = ""
    var feedUrl: String = ""
    /** The remote service the track is stored in (for example a Dropbox base URL); empty when none. */
    var remoteSource: String = ""
    var category: String = ""
    var tags: String = tags
    var label: String = ""
    var imageKey: String = ""
    var groupName: String = ""
    var status: String = ""
    var lyrics: String = ""
    var note: String = ""
    var url2: String = ""
    var albumId: Long = albumId
    var favoriteFlag: Int = 0
    /** 0 none, 1 failed, 2 downloaded, 3 downloading. */
    var downloadState: Int = 0
    var sourceType: Int = 0
    var priority: Int = 0
    /** Seconds. */
    var duration: Long = 0L
    /** The duration as text, as the source gave it. */
    var durationFormat: String = ""
    var date: Long = 0L
    var views: Long = 0L
    var type: Int = type
    var artwork: String = thumbnail
    private var itemCount: String = ""

    /** The media URL; the locator when none was set. */
    var url: String = url
        get() = field.ifEmpty { id }

    /** The provider's own id; the locator when none was set. */
    var trackId: String = ""
        get() = field.ifEmpty { id }

    // Other names for the values above.
    var thumbnail: String
        get() = artwork
        set(value) { artwork = value }
    var image: String
        get() = artwork
        set(value) { artwork = value }
    var artworkUrl: String
        get() = artwork
        set(value) { artwork = value }
    var coverArt: String
        get() = artwork
        set(value) { artwork = value }
    val imageUrl: String get() = artwork
    val thumbnailUrl: String get() = artwork
    var kind: Int
        get() = type
        set(value) { type = value }
    val errorCode: Int get() = type
    var durationSeconds: Int
        get() = duration.toInt()
        set(value) { duration = value.toLong() }
    var dateMillis: Long
        get() = date
        set(value) { date = value }
    var playCount: Long
        get() = views
        set(value) { views = value }
    val providerType: Int get() = sourceType
    val sortWeight: Int get() = priority
    val trackTitle: String get() = title
    val podcastName: String get() = groupName
    val podcastId: String get() = sourceKey
    val source: String get() = id
    val link: String get() = url
    val filePath: String get() = path

    fun setTitle(value: String) { title = value }
    fun updateTitle(value: String) { title = value }
    fun setArtist(value: String) { artist = value }
    fun updateArtist(value: String) { artist = value }
    fun setAlbum(value: String) { album = value }
    fun updateSong(value: String) { song = value }
    fun setPath(value: String) { path = value }
    fun setImageUrl(value: String) { artwork = value }
    fun setThumbnailUrl(value: String) { artwork = value }
    fun setDurationText(value: String) { durationFormat = value }
    fun updateDurationText(value: String) { durationFormat = value }
    fun updateSourceKey(value: String) { sourceKey = value }
    fun updateTrackId(value: String) { trackId = value }
    /** The stream's URL becomes the track's locator. */
    fun updateStreamUrl(value: String) { id = value }
    fun setItemCount(value: String) { itemCount = value }

    // Where the locator points.
    val isPodcast: Boolean get() = id.startsWith(PODCAST)
    val isJamendo: Boolean get() = id.startsWith(JAMENDO_TRACK)
    /** A podcast's or music search's audio: streamed by the media player, over the network. */
    val isCatalogueAudio: Boolean get() = isPodcast || isJamendo
    val isHttp: Boolean get() = id.startsWith("http://") || id.startsWith("https://")
    val isYouTubeVideo: Boolean
        get() = id.length == 11 && !isJamendo && id.all { it.isLetterOrDigit() || it == '-' || it == '_' }
    val isStreaming: Boolean get() = isStream()
    /** A Spreaker-style episode: a podcast source with a numeric episode id. */
    val isEpisode: Boolean get() = sourceType == 1 && id.isNotEmpty() && id.all { it.isDigit() }
    val isDropboxFolder: Boolean get() = inDropbox() && id.startsWith("/")
    /** A remote library track, other than Dropbox, whose downloaded copy sits at a path built from a template. */
    val hasPathTemplate: Boolean get() = isRemote() && !inDropbox()
    val isOnDevice: Boolean get() = isDownloaded()
    val isCloud: Boolean get() = isRemote()
    val isAvailable: Boolean get() = isPlayable()
    val isResolved: Boolean get() = isValid()

    fun isRemote(): Boolean = remoteSource.isNotEmpty()
    fun isDropbox(): Boolean = inDropbox() && !id.startsWith("/")
    /** A file on the device: named by its path or address, or a media store entry (a numeric id) whose file is [path]. */
    fun isLocalFile(): Boolean = !isRemote() && (id.startsWith("/") || id.startsWith("file://") || id.startsWith("content://") ||
        (path.startsWith("/") && id.isNotEmpty() && id.all { it.isDigit() }))
    /** Played by the media player rather than in the web player's window: a file, a remote library (Dropbox) track, or a podcast's or music search's audio. */
    fun isLocal(): Boolean = isLocalFile() || isRemote() || isCatalogueAudio || (path.isNotEmpty() && !path.startsWith("http"))
    fun isCached(): Boolean = path.startsWith("/") && File(path).exists()
    /** Downloaded, while its file is still there; or a file kept on the device. */
    fun isDownloaded(): Boolean = (downloadState == DOWNLOADED && !isMissing()) || isCached()
    fun isPending(): Boolean = downloadState == DOWNLOADING
    fun isMissing(): Boolean {
        val file = if (id.startsWith("/") && !isRemote()) id else path
        return file.startsWith("/") && !File(file).exists()
    }
    fun isStream(): Boolean = isHttp && !hasExtension(id, MEDIA_EXTENSIONS)
    fun isRadio(): Boolean = isStream()
    fun isLive(): Boolean = isYouTubeVideo && label.contains("live", ignoreCase = true)
    fun isVideo(): Boolean =
        isYouTubeVideo || hasExtension(path, VIDEO_EXTENSIONS) || hasExtension(id, VIDEO_EXTENSIONS)
    fun isYoutube(): Boolean = isYouTubeVideo
    fun isHearthis(): Boolean = isPodcast && id.contains("hearthis", ignoreCase = true)
    fun isSpreaker(): Boolean = isEpisode
    fun isAudius(): Boolean = id.contains("audius", ignoreCase = true)
    fun isArtist(): Boolean = id.startsWith(JAMENDO_ARTIST)
    fun isAlbumDetail(): Boolean = id.startsWith(JAMENDO_ALBUM)
    /** An entry that stands for several tracks, such as a playlist in search results. */
    fun isCompound(): Boolean = type == TYPE_LIST
    fun isSingleTrack(): Boolean = category.equals("single", ignoreCase = true)
    fun isSearchResult(): Boolean = type == TYPE_VIDEO
    /** Tracks the app builds itself (type 170 is only an artist and a title: an AI-generated or imported song); their playlist is rebuilt before playback. */
    fun isCustom(): Boolean = type in CUSTOM_TYPES
    fun isCorrupt(): Boolean = type == TYPE_ERROR
    fun isUploaded(): Boolean = isRemote()
    fun isSaved(): Boolean = favoriteFlag == 1
    fun isOffline(): Boolean = (isLocal() && !isRemote() && !isCatalogueAudio) || isDownloaded()
    fun isOnline(): Boolean = !isOffline()
    fun requiresNetwork(): Boolean = !isOffline()

    /** Nothing to play: no locator and no file. */
    fun isPlaceholder(): Boolean = id.isEmpty() && path.isEmpty()
    fun isEmpty(): Boolean = isPlaceholder() && title.isEmpty() && artist.isEmpty()
    fun isValid(): Boolean = !isPlaceholder()
    fun isPlayable(): Boolean = isValid() && !isCorrupt() && !isMissing()
    fun isShareBlocked(): Boolean = isEmpty() || isCorrupt()
    fun needsRefresh(): Boolean = isValid() && (title.isBlank() || artwork.isBlank())
    fun canResume(): Boolean = isLocal() || isStream() || isPodcast
    /** Played in the web player's window rather than by the media player. */
    fun usesWindow(): Boolean = isYouTubeVideo
    fun showsOverlay(): Boolean = usesWindow() || isVideo()
    fun hidesDuration(): Boolean = isStream() || isLive() || isCompound()
    /** Whether a note can be attached; [note] holds it. */
    fun hasNote(): Boolean = isValid()
    fun hasLyrics(): Boolean = lyrics.isNotEmpty()
    fun canShowArt(): Boolean = !isEmpty()
    fun hasArtUrl(): Boolean = artwork.isNotBlank()
    fun isArtCached(): Boolean =
        artwork.startsWith("/") || artwork.startsWith("file://") || artwork.startsWith("content://")

    fun episodeId(): String = id
    /** The line under the title: [subtitle], or the artist when there is none. */
    fun subtitle(): String = subtitle.ifEmpty { artist }
    fun titleText(): String = song.ifBlank { title }

    /** The file to save: a music-search song's is the address that its search gave and that it plays from. */
    fun downloadUrl(): String = when {
        isPodcast -> id.removePrefix(PODCAST)
        else -> url
    }

    /** The track as a playable media-browser item. */
    fun mediaItem(): MediaBrowser.MediaItem {
        val description = MediaDescription.Builder()
            .setMediaId(id)
            .setTitle(title)
            .setSubtitle(artist)
            .setIconUri(if (artwork.isEmpty()) null else Uri.parse(artwork))
            .build()
        return MediaBrowser.MediaItem(description, MediaBrowser.MediaItem.FLAG_PLAYABLE)
    }

    private fun inDropbox(): Boolean = remoteSource.contains("dropbox", ignoreCase = true)

    override fun equals(other: Any?): Boolean =
        this === other || (other is Track && id.isNotEmpty() && id == other.id)

    override fun hashCode(): Int = if (id.isEmpty()) System.identityHashCode(this) else id.hashCode()

    private companion object {
        const val PODCAST = "POD_"
        const val JAMENDO_TRACK = "JAT_"
        const val JAMENDO_ARTIST = "JAR_"
        const val JAMENDO_ALBUM = "JAL_"
        const val TYPE_VIDEO = 1
        const val TYPE_LIST = 2
        const val TYPE_ERROR = 207
        const val DOWNLOADED = 2
        const val DOWNLOADING = 3
        val CUSTOM_TYPES = setOf(150, 160, 170)
        val VIDEO_EXTENSIONS = listOf(".mp4", ".3gp", ".avi", ".wmv", ".mpg", ".mkv", ".mov", ".webm", ".m4v")
        val MEDIA_EXTENSIONS = VIDEO_EXTENSIONS +
            listOf(".mp3", ".ogg", ".m4a", ".wav", ".flac", ".aac", ".opus", ".wma", ".m4b", ".amr")

        fun hasExtension(locator: String, extensions: List<String>): Boolean {
            val name = locator.substringBefore('?').lowercase()
            return extensions.any { name.endsWith(it) }
        }
    }
}
