package com.at

import track.resolve.Track

/** How often tracks were shared: one counter per key prefix ("shares_", "movies_shares_") in the app's preferences. */
class ShareStats {
    fun countShare(prefix: String, track: Track) {
        val prefs = BaseApplication.appContext?.getSharedPreferences("share_stats", android.content.Context.MODE_PRIVATE) ?: return
        val key = prefix + "count"
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply()
    }
}
