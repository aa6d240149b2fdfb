package applemusic.playlist

import androidx.appcompat.app.AlertDialog
import app.network.TokenHolder
import com.at.MainActivity
import com.at.components.options.Options

/**
 * Asks the user, with [message], to import from Apple Music; on yes the import screen opens for
 * the signed-in user. On the main thread.
 */
@Suppress("FunctionName")
fun ShowDialogAction(activity: MainActivity, message: String): AlertDialog =
    AlertDialog.Builder(activity)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ -> TokenHolder(Options.am, 3).attachViewModelContent(activity) }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
