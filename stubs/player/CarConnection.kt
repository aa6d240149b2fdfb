// Stands for androidx.car.app.connection.CarConnectionTypeLiveData (package-private in
// androidx.car.app): the car connection state read from the Android Auto provider, re-read on
// each CAR_CONNECTION_UPDATED broadcast.
package player

import android.content.AsyncQueryHandler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri

/**
 * Unlike the LiveData it imitates, nothing here starts the first query or registers the receiver,
 * and setting type notifies no observer.
 */
class CarConnection(@JvmField val context: Context) {
    /** 0 not connected, 1 native, 2 projection. */
    @Volatile
    @JvmField
    var type = 0

    @JvmField
    val queryHandler: AsyncQueryHandler = object : AsyncQueryHandler(context.contentResolver) {
        override fun onQueryComplete(token: Int, cookie: Any?, cursor: Cursor?) {
            if (cursor == null) {
                type = 0
                return
            }
            val column = cursor.getColumnIndex("CarConnectionState")
            type = if (column >= 0 && cursor.moveToNext()) cursor.getInt(column) else 0
            cursor.close()
        }
    }

    @JvmField
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            queryHandler.startQuery(42, null, uri, arrayOf("CarConnectionState"), null, null, null)
        }
    }

    companion object {
        @JvmField
        val uri: Uri = Uri.Builder().scheme("content").authority("androidx.car.app.connection").build()
    }
}
