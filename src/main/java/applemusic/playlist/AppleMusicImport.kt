package applemusic.playlist

import app.util.AppUtils
import androidx.lifecycle.lifecycleScope
import com.at.MainActivity
import com.at.components.options.Options
import kotlinx.coroutines.launch
import app.playlist2.Playlist
import unnamed.SettingsValueSupplier
import util.HandlerHolder

object AppleMusicImport {

  /**
   * These settings are resolved lazily on first access. apiBaseUrl is delegated, so reads give the
   * String; the other two are the holders themselves.
   */
  val libraryEndpoint = HandlerHolder.lazyInit(SettingsValueSupplier(12))
  val storefront = HandlerHolder.lazyInit(SettingsValueSupplier(13))
  val apiBaseUrl: String by HandlerHolder.lazyInit(SettingsValueSupplier(14))

  /**
   * Set by AppleMusicAuthLauncher when sign-in is needed and cleared after a successful import.
   */
  var pendingRequest: Playlist? = null

  fun startImport(activity: MainActivity) {
    AppUtils.logAnalyticsEvent("import_apple_music_playlist_started")
    // Read before launching, so the coroutine uses the token as it was at this call.
    val userToken = Options.am
    activity.lifecycleScope.launch {
      ImportCoroutine(activity, userToken)
    }
  }
}
