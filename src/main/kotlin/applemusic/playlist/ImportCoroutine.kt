package applemusic.playlist

import app.playlist2.Playlist
import com.at.MainActivity

/**
 * Starts an Apple Music import with the stored user token [userToken]: the one that waited for
 * sign-in, or a new one in the user's own storefront.
 */
@Suppress("FunctionName")
suspend fun ImportCoroutine(activity: MainActivity, userToken: String) {
    AppleMusicAuthLauncher.run(activity, userToken, AppleMusicImport.pendingRequest ?: Playlist())
}
