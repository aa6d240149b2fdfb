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
}
