package app.ui.dialogs

import app.core2.playlistImportLauncher
import app.core3.ActivityUtils
import app.core3.GenreCatalog2
import app.core3.ViewUtils
import app.ui.ToastHelper
import app.snackbar.Snackbars as SnackbarHelper
import app.util.AppUtils
import com.at.MainActivity
import com.at.R
import com.at.tracklist.MessageSender

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale

class MainActionHandler(
    val activity: MainActivity,
    val kind: Int
) : (Any?) -> Any? {
        override fun invoke(arg: Any?): Any? {
            when (kind) {
                0 -> {
                    val msg = (arg ?: "") as String

                    val subject = activity.getString(R.string.feedback_subject)
                    val to = LinkedHashSet<String>()
                    val cc = LinkedHashSet<String>()
                    val bcc = LinkedHashSet<String>()
                    val address = GenreCatalog2.contactEmail.value
                    if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                        throw IllegalArgumentException("Argument is not a valid email address (according to Patterns.EMAIL_ADDRESS)")
                    }
                    to.add(address)
                    if (subject.indexOf('\r') != -1 || subject.indexOf('\n') != -1) {
                        throw IllegalArgumentException("Argument must not contain line breaks")
                    }
                    // normalize all line breaks to CRLF
                    val body = Regex("\n").replace(Regex("\r\n").replace(msg, "\n").replace('\r', '\n'), "\r\n")

                    // build the mailto: URI
                    val builder = StringBuilder(1024)
                    builder.append("mailto:")
                    ViewUtils.appendRecipients(builder, to)
                    var hasQuery = ViewUtils.appendRecipientParameter(builder, "cc", cc, false)
                    hasQuery = ViewUtils.appendRecipientParameter(builder, "bcc", bcc, hasQuery)
                    hasQuery = ViewUtils.appendParameter(builder, "subject", subject, hasQuery)
                    ViewUtils.appendParameter(builder, "body", body, hasQuery)
                    val uri = Uri.parse(builder.toString())
                    val intent = Intent(Intent.ACTION_SENDTO, uri)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        ToastHelper.showToast(activity, R.string.no_email_app, Toast.LENGTH_SHORT)
                    }
                }
                1 -> {
                    val shazam = arg as String

                    val msg = activity.getString(R.string.recognized_song_search)
                    ToastHelper.showMessage(activity, "$shazam\n\n$msg")

                    val keyword = shazam.lowercase(Locale.getDefault())
                    SnackbarHelper.showBar(R.string.explore)
                    if (keyword.isNotEmpty()) {
                        MessageSender.sendMessage(activity, keyword)
                    }
                    AppUtils.logEventWithValue("shazam_success", shazam)
                }
                2 -> {
                    val importedSongs = arg as ArrayList<Pair<app.playlist2.Playlist?, ArrayList<track.resolve.Track>>>

                    if(importedSongs.isEmpty()) {
                        ToastHelper.showToast(activity, R.string.import_no_tracks, Toast.LENGTH_LONG)
                    }
                    else {
                        activity.lifecycleScope.launch { activity.playlistImportLauncher(importedSongs) }
                    }
                }
                else -> {
                    val code = arg as String

                    val prefix = ViewUtils.getPrefix("")
                    ActivityUtils.openUrl(activity,
                            if (!code.contains(prefix))
                                "https://$prefix$code"
                            else
                                code)
                }
            }
            return Unit
        }
}
