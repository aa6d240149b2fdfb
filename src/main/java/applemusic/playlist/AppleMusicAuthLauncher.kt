/*
 * Checks whether the stored Apple Music user token still works before importing a playlist. A
 * non-empty token is validated on the IO dispatcher. If it is valid, the title is fetched, a
 * message is built and passed to ShowDialogAction on the main thread, and the pending request is
 * cleared. Otherwise the token is blanked, the request is kept and sign-in is started.
 */
package applemusic.playlist

import android.content.Intent
import com.at.MainActivity
import com.at.apple.AppleMusicAuthActivity
import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.TokenHolder
import app.playlist2.Playlist

object AppleMusicAuthLauncher {

  suspend fun run(activity: MainActivity, musicUserToken: String, request: Playlist) {
    if (musicUserToken.isNotEmpty()) {
      val valid = withContext(Dispatchers.IO) {
        UserTokenValidator(musicUserToken).validate()
      }
      if (valid) {
        val tokenHolder = TokenHolder(musicUserToken, 3)
        val storefront = request.storefront
        val playlistTitle = withContext(Dispatchers.IO) {
          TokenRequest(storefront, tokenHolder).requestTitle()
        }
        val dialogMessage = if (playlistTitle.isNotEmpty()) {
          ImportLabels.titleMessage.value + playlistTitle
        } else {
          ImportLabels.defaultMessage.value
        }
        withContext(Dispatchers.Main) {
          ShowDialogAction(activity, dialogMessage)
        }
        AppleMusicImport.pendingRequest = null
        return
      }
    }

    // No usable user token: ask the user to sign in again and keep the request for later
    Options.am = ""
    // This is set before the try, so the request stays kept even if starting the activity throws.
    AppleMusicImport.pendingRequest = request
    try {
      val launchIntent = Intent(activity, AppleMusicAuthActivity::class.java)
      activity.startActivityForResult(launchIntent, 25108)
    } catch (e: Exception) {
      e.message
    }
  }
}
