/*
 * Tests a user token by requesting one library playlist, sending the app's bearer token and the
 * user token as headers. A 2xx reply means the token is valid. An empty token, a failed reply or
 * any thrown exception all give false.
 */
package applemusic.playlist

import okhttp3.Request
import app.core3.GenreCatalog2
import app.core3.HttpClients

class UserTokenValidator(private val userToken: String) {

  fun validate(): Boolean {
    if (userToken.isEmpty()) {
      return false
    }
    return try {
      val bearerToken = GenreCatalog2.authToken.value
      val url = "${AppleMusicImport.apiBaseUrl}/me/library/playlists?limit=1"
      val builder = Request.Builder()
      builder.url(url)
      builder.addHeader("Authorization", "Bearer $bearerToken")
      builder.addHeader("Music-User-Token", userToken)
      val request = builder.build()
      HttpClients.instance().forBaseUrl(AppleMusicImport.apiBaseUrl).newCall(request).execute().use { it.isSuccessful }
    } catch (e: Exception) {
      false
    }
  }
}
