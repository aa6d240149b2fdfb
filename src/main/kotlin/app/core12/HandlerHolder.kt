package app.core12

import android.os.Handler

/** The handler of the player's pending screen work; closing the player cancels it and clears it. */
object HandlerHolder {
    @JvmField
    var handler: Handler? = null
}
