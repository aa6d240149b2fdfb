package app.playlist

import app.core3.RemoteConfigKeys

/**
 * The ids of the app's own remote playlists that links name by role. They are kept in Remote
 * Config under keys that the code hides, so each looks up its hidden key.
 */
object PlaylistIds {
    /** The main playlist of the user's country ("main_for_country" in a link). */
    @JvmStatic
    fun mainForCountry(): String = RemoteConfigKeys.lookup("")

    /** The featured playlist, opened by id under its own title. */
    @JvmStatic
    fun featuredId(): String = RemoteConfigKeys.lookup("")
}
