package applemusic.playlist

import Cb.J_2
import Cb.K_2
import app.core3.GenreCatalog2
import app.core3.HttpClients

class UserTokenValidator(private val userToken: String) {

  /**
   * An empty token returns false without a network call, and any exception also yields false.
   */
  fun validate(): Boolean {
    if (userToken.isEmpty()) {
      return false
    }
    return try {
      val bearerToken = GenreCatalog2.authToken.value
      // limit=1 keeps the probe response small.
      val url = "${AppleMusicImport.apiBaseUrl}/me/library/playlists?limit=1"
      val builder = J_2()
      builder.f(url)
      builder.a("Authorization", "Bearer $bearerToken")
      builder.a("Music-User-Token", userToken)
      val request = K_2(builder)
      // use closes the response even if reading it throws.
      HttpClients.instance().forBaseUrl(AppleMusicImport.apiBaseUrl).b(request).e().use { it.p }
    } catch (e: Exception) {
      false
    }
  }
}
