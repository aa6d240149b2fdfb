package reveal

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Views revealed one after another (DispatchRunnable kind 12 fades each in and posts the next on
 * [handler]): [step] is the index of the view being revealed, back to 0 after the third.
 */
class RevealSequence(@JvmField val views: Array<View?>) {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    var step = 0
}
