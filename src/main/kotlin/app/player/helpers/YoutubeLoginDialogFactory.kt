package app.player.helpers

import android.accounts.AccountManager
import com.at.MainActivity

/**
 * Actions of the YouTube login dialog, told apart by [kind].
 * Kind 0: the sign-in itself: Android's chooser of the device's Google accounts.
 */
class YoutubeLoginDialogFactory(@JvmField val activity: MainActivity, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        val intent = AccountManager.newChooseAccountIntent(
            null, null, arrayOf("com.google"), null, null, null, null
        )
        activity.startActivityForResult(intent, REQUEST_ACCOUNT)
    }

    companion object {
        /** The request code of the account chooser. */
        const val REQUEST_ACCOUNT = 25106
    }
}
