package app.push

import org.json.JSONObject

/**
 * The data of the last push notification that opened the app, kept until the main screen has
 * acted on it (SwitchTask kind 6 clears it).
 */
object PushData {
    @JvmField
    var payload: JSONObject? = null

    /** Sets the payload to the pairs [key]=[value] and, unless blank, [key2]=[value2]. */
    @JvmStatic
    fun setPayload(key: String, value: String, key2: String, value2: String) {
        val data = JSONObject()
        data.put(key, value)
        if (key2.isNotBlank()) data.put(key2, value2)
        payload = data
    }

    /** The keys of a push's data that the main screen acts on (SwitchTask 6). */
    private val KEYS = listOf("playlist_atl_id", "open_url", "open_promo_code", "open_musgen", "playlist_radio_top",
        "playlist_id", "search_tracks", "search_playlists")

    /** Takes the extras of [intent] as the payload when they hold a push's data; false when they don't. */
    @JvmStatic
    fun fromIntent(intent: android.content.Intent): Boolean {
        val extras = intent.extras ?: return false
        if (KEYS.none { !extras.getString(it).isNullOrEmpty() }) return false
        payload = JSONObject().apply { for (key in extras.keySet()) put(key, extras.getString(key) ?: "") }
        return true
    }
}
