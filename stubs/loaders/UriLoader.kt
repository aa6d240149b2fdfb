// Stands for an unidentified library's URI loader (DispatchRunnable kinds 4 and 11).
package loaders

import android.net.Uri

open class UriLoader {
    var pending = false

    open fun cancel(interrupt: Boolean) {}

    open fun load(uri: Uri) {}
}
