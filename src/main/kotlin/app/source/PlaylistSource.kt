package app.source

/** Where a remote playlist's tracks come from: its page [url]. */
class PlaylistSource(@JvmField val url: String) {
    companion object {
        @JvmStatic
        fun fromUrl(url: String): PlaylistSource = PlaylistSource(url)
    }
}
