// Stands for media3's renderer event dispatcher (its handler, and the listener that reaches the
// player's analytics collector), as DispatchRunnable kinds 0 and 1 use it. Library internal,
// reached only by its absent library callers.
package media

import analytics.ListenerEvent
import android.os.Handler

class MediaLoader {
    @JvmField var handler: Handler? = null
    lateinit var listener: Listener

    class Listener {
        lateinit var player: Player
    }

    class Player {
        lateinit var analyticsCollector: AnalyticsCollector
    }

    class AnalyticsCollector {
        lateinit var periodTracker: PeriodTracker

        fun generateEventTime(period: Any?): Any? = null

        fun sendEvent(eventTime: Any?, eventFlag: Int, event: ListenerEvent) {}
    }

    class PeriodTracker {
        var playingPeriod: Any? = null
    }
}
