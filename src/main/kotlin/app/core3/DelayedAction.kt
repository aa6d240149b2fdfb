package app.core3

import android.os.Handler
import com.at.BaseApplication

/**
 * A repeating action's bookkeeping (SettingsValueSupplier 21 makes one). RunnableDispatcher(action,
 * 18) seeks the player to [tickValue] and posts itself again on [handler] every [delayMillis], until
 * the handler is cleared.
 */
class DelayedAction {
    /** When it last ran, in milliseconds; -1 before it first runs. */
    @JvmField
    var timestamp: Long = 0L

    /** The handler the ticks are posted on; null once it is stopped (the tick under way is the last). */
    @JvmField
    var handler: Handler? = null

    /** The time between two ticks. */
    @JvmField
    var delayMillis: Long = 1_000L

    companion object {
        /** Where each tick seeks the player to: the seek bar's position (it counts seconds), in milliseconds. */
        @JvmStatic
        val tickValue: Long
            get() = (BaseApplication.mainActivity?.seekBar?.progress ?: 0) * 1000L
    }
}
