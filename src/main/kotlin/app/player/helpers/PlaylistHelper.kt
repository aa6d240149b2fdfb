package app.player.helpers

/**
 * Stands in, for MediaChildrenLoader only, for `app.playlist2.PlaylistHelper.getDefaultUrl`
 * while that file is not in the build (it needs AppInfo, StringFormatter and GenreCatalog2's
 * charts addresses, which are not there yet). When it joins the build, MediaChildrenLoader gets
 * its `import app.playlist2.PlaylistHelper` back and this file goes.
 */
internal object PlaylistHelper {
    /** The charts address is not known yet: blank, so nothing is fetched. */
    fun getDefaultUrl(): String = ""

    /** The trending-music playlist of each country (by language code); none are known in the build. */
    val countryPlaylists: Map<String, String> = emptyMap()

    /** The fallback charts address (FeedAdapter's feed row); not known yet: blank, so nothing is fetched. */
    fun getFallbackUrl(): String = ""

    /** As `app.playlist2.PlaylistHelper.createItem`: a tile; its album is the text of [resId] while the main screen lives. */
    fun createItem(resId: Int, artistName: String, tags: String, imageUrl: String): track.resolve.Track {
        val item = track.resolve.Track()
        if (tags != "") item.tags = tags else item.title = artistName
        val activity = com.at.BaseApplication.mainActivity
        item.album = if (activity != null && app.core3.ActivityUtils.isAlive(activity)) activity.getString(resId) else ""
        item.image = imageUrl
        return item
    }

    /** As `app.playlist2.PlaylistHelper.toPlaylistEntries`; an id that is not a number gives 0. */
    fun toPlaylistEntries(tracks: ArrayList<track.resolve.Track>): ArrayList<app.core3.TrackInfo> {
        val entries = ArrayList<app.core3.TrackInfo>()
        for (mix in tracks) entries.add(app.core3.TrackInfo(mix.id.toIntOrNull() ?: 0, mix.image, mix.title, mix.tags, mix.urlId))
        return entries
    }

    /** The address of the top songs of the user's language; not known yet: blank. */
    fun getTypeUrl(): String = ""
}
