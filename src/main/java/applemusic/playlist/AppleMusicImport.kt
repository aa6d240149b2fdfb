/*
 * Holds the shared import state: three values from SettingsValueSupplier, each read lazily on
 * first use, and the playlist waiting for sign-in. startImport logs an event, then runs
 * ImportCoroutine on the activity's lifecycle scope.
 */
package applemusic.playlist

import app.util.logAnalyticsEvent
import androidx.lifecycle.lifecycleScope
import com.at.MainActivity
import com.at.components.options.Options
import kotlinx.coroutines.launch
import app.playlist2.Playlist
import unnamed.SettingsValueSupplier

object AppleMusicImport {

  @JvmField val libraryEndpoint = lazy(SettingsValueSupplier(12))
  @JvmField val storefront = lazy(SettingsValueSupplier(13))
  val apiBaseUrl: String by lazy { SettingsValueSupplier(14).invoke() as String }

  var pendingRequest: Playlist? = null

  fun startImport(activity: MainActivity) {
    logAnalyticsEvent("import_apple_music_playlist_started", arrayOf())
    val userToken = Options.am
    activity.lifecycleScope.launch {
      ImportCoroutine(activity, userToken)
    }
  }
}
