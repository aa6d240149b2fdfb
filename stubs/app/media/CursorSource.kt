// Stands for androidx.core's FontProvider content query wrapper (TargetHolder's provider-client
// constructor). Library internal.
package app.media

import android.database.Cursor
import android.net.Uri

interface CursorSource {
    fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor?

    fun close()
}
