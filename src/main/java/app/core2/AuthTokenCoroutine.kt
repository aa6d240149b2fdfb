/*
 * Fetches a Google auth token for the account email and, only if the token comes back non-blank,
 * runs menuRefreshCoroutine on the main thread.
 */
package app.core2

import com.at.MainActivity
import com.at.R
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.UserRecoverableAuthException
import app.core3.GenreCatalog2
import app.ui.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import javax.net.ssl.SSLHandshakeException

suspend fun MainActivity.authTokenCoroutine() {
    try {
        // Cleared first so a missing email, or any caught failure, leaves the token blank and the
        // function returns before the refresh.
        token = ""
        val mainActivity = this
        val email = mainActivity.accountEmail
        if (email != null) {
            mainActivity.token = GoogleAuthUtil.getToken(
                mainActivity, email, GenreCatalog2.authScope()
            )
        }
    } catch (e: SSLHandshakeException) {
        ErrorReporter.handleSslException(e)
    } catch (e: IOException) {
        if (AppGlobals.isCommonClass) {
            e.message
        }
        ErrorReporter.logException(e)
    } catch (e: UserRecoverableAuthException) {
        // The user must act before a token can be issued, so the recovery screen is launched for a
        // result with request code 25007; this call still ends at the blank check below.
        val intent = e.intent
        if (intent != null) {
            this.startActivityForResult(intent, 25007)
        }
    } catch (e: GoogleAuthException) {
        if (AppGlobals.isCommonClass) {
            e.message
        }
        ErrorReporter.logException(e)
    } catch (e: VerifyError) {
        ToastHelper.showToastMessage(R.string.connection_error)
        ErrorReporter.logException(e)
    }
    if (token.isBlank()) {
        return
    }
    withContext(Dispatchers.Main) {
        menuRefreshCoroutine()
    }
}
