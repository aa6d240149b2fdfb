package app.core3

import android.os.Handler
import android.os.Looper
import app.task.RunnableDispatcher
import com.at.BaseApplication
import unnamed.SettingsValueSupplier

/**
 * A repeating action's bookkeeping. The player's seek ticker is one ([ticker]): while the user
 * holds the player screen's seek bar, RunnableDispatcher(ticker, 18) seeks the player to the
 * bar's position ([tickValue]) every [delayMillis], so the track is heard where the thumb is, and
 * posts itself again on [handler]. Letting go stops it (SeekBarListener then seeks for good).
 */
class DelayedAction {
    /** When it last ran, in milliseconds; -1 before it first runs. */
    @JvmField
    var timestamp: Long = 0L

    /** The handler the ticks are posted on; null once the ticker is stopped (the tick under way is the last). */
    @JvmField
    var handler: Handler? = null

    /** The time between two ticks. */
    @JvmField
    var delayMillis: Long = 1_000L

    companion object {
        /** The player's seek ticker (SettingsValueSupplier 21 makes it, not yet run). */
        @JvmStatic
        val ticker: DelayedAction by lazy { SettingsValueSupplier(21).invoke() as DelayedAction }

        /** Where each tick seeks the player to: the seek bar's position (it counts seconds), in milliseconds. */
        @JvmStatic
        val tickValue: Long
            get() = (BaseApplication.mainActivity?.seekBar?.progress ?: 0) * 1000L

        /** Starts the ticker ([on], the seek bar is pressed) or stops it (let go). */
        @JvmStatic
        fun setTicking(on: Boolean) {
            val action = ticker
            action.handler?.removeCallbacksAndMessages(null)
            action.handler = null
            if (!on) return
            val handler = Handler(Looper.getMainLooper())
            action.handler = handler
            handler.postDelayed(RunnableDispatcher(action, 18), action.delayMillis)
        }
    }
}
