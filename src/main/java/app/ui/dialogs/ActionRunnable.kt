/*
 * Runs one of several small UI callbacks, chosen by `kind`, with two untyped arguments whose
 * meaning depends on that kind. Each branch casts `first` and `second` to the types it expects, so
 * a wrong pairing of kind and arguments throws `ClassCastException` when the action runs. The
 * actions include forwarding a Compose `State` value, chaining callbacks, dismissing dialogs,
 * opening overlay-permission settings, restoring a backup file with an app restart, and starting
 * library sync or URI import coroutines.
 */
package app.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.EditText
import androidx.compose.runtime.State
import androidx.lifecycle.lifecycleScope
import app.util.AppUtils as Analytics
import app.core2.AppMode
import app.core2.ErrorReporter
import app.core3.ActivityUtils
import app.core3.AppState
import app.core3.FileUtils
import app.database.IoContext as DatabasePaths
import app.importer.ImportHelper
import app.importer.UriImportJob
import app.browser.BrowserItem as LibraryItem
import app.browser.TrackAdapter as LibraryManager
import app.library.LibrarySyncJob
import app.popup.PopupController
import com.at.MainActivity as MessageHost
import app.ui.ToastHelper
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.SettingsActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionRunnable(
	val kind: Int,
	val first: Any?,
	val second: Any?
) : () -> Unit {
	override fun invoke() {
		when (kind) {
			0 -> {
				// Reads the state's current value at call time, not when the runnable was built,
				// and passes it to the callback.
				val value = (second as State<*>).value as String
				(first as (String) -> Unit).invoke(value)
			}

			1 -> {
				val manager = first as LibraryManager
				val activity = BaseApplication.mainActivity
				// With no main activity, the sync job is not launched.
				if (activity != null) {
					activity.lifecycleScope.launch(block = LibrarySyncJob(manager, second as LibraryItem, null))
				}
			}

			// The two callbacks run in order, so the second sees any effects of the first.
			2 -> {
				(first as () -> Unit).invoke()
				(second as () -> Unit).invoke()
			}

			3 -> {
				val context: Context = first as MainActivity
				try {
					// The `package:` URI points the settings screen at this app's own package. If
					// the screen cannot be opened, a message is shown through `second` and the
					// error is reported.
					val uri = Uri.parse("package:" + context.packageName)
					context.startActivity(
						Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri)
							.setFlags(268435456)
					)
				} catch (e: Exception) {
					ToastHelper.showMessage(second as MessageHost, R.string.overlay_settings_error)
					ErrorReporter.report(e)
				}
			}

			4 -> {
				// Only element 0 of the list is used, so an empty list throws here. A null entry
				// skips the restore.
				val entry = (second as ArrayList<*>)[0] as BackupEntry?
				val context: Context = first as SettingsActivity
				val restored = if (entry != null) {
					try {
						val databaseFile = File(DatabasePaths.backupDir(context))
						val dataDir = File(context.applicationInfo.dataDir)
						val backupFile = File(dataDir, entry.fileName)
						// The backup file is read from the app data directory under the entry's
						// file name and written to the path returned by `backupDir`. Any exception
						// is reported and leaves `restored` false.
						FileUtils.copyStream(FileInputStream(backupFile), FileOutputStream(databaseFile))
						true
					} catch (e: Exception) {
						ErrorReporter.report(e)
						false
					}
				} else {
					false
				}
				// The success event, the restart and the toast come only after a successful copy.
				if (restored) {
					Analytics.logEvent("settings_restore_from_backup_success")
					ActivityUtils.restartApp()
					ToastHelper.showToast(context, R.string.backup_restored, 1)
				}
			}

			// `true` is passed to `show` along with the activity.
			5 -> (first as PopupController).show(second as MainActivity, true)
			6 -> {
				(first as () -> Unit).invoke()
				(second as Dialog).dismiss()
			}

			7 -> {
				(first as () -> Unit).invoke()
				(second as Dialog).dismiss()
			}

			8 -> {
				// show the trailing drawable only while there is text
				val editText = first as EditText
				val text = editText.text
				// The drawable is used only when the field holds at least one character, and it is
				// placed in the trailing slot.
				editText.setCompoundDrawables(null, null, if (text.length > 0) second as Drawable? else null, null)
			}

			9 -> {
				// The URI is stored before the mode check, so the import job or the flow after
				// file access can pick it up from `ImportHelper`.
				ImportHelper.pendingUri = first as Uri?
				val isReady = AppState.mode == AppMode.READY
				val activity = second as MainActivity
				// Outside READY mode, file access is requested instead of importing; in READY
				// mode, the import runs on the IO dispatcher.
				if (!isReady) {
					activity.requestFileAccess()
				} else {
					activity.lifecycleScope.launch(Dispatchers.IO, block = UriImportJob(activity, null))
				}
			}

			else -> {
				(first as () -> Unit).invoke()
				(second as Dialog).dismiss()
			}
		}
	}
}
