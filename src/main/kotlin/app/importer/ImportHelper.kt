package app.importer

import android.net.Uri

/** The file shared with the app that waits to be taken in (set before file access is granted). */
object ImportHelper {
    @JvmStatic var pendingUri: Uri? = null
}
