// Stands for kotlinx.coroutines' Android HandlerContext (internal): the Handler its delayed blocks
// are posted on, from which DialogCallbacks 9 (its cancellation hook) removes a block.
package handlers

import android.os.Handler
import android.os.Looper

class CoroutineContext2(@JvmField val handler: Handler = Handler(Looper.getMainLooper()))
