package bubble

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.at.player.PlayerService

/**
 * The floating bubble that [PlayerService.showBubble] puts over other apps: the current track,
 * a status line and an action button, fading in when shown.
 */
class FloatingBubble {
    @JvmField var service: PlayerService? = null
    @JvmField var windowManager: WindowManager? = null
    @JvmField var layoutParams: WindowManager.LayoutParams? = null
    @JvmField var inflater: LayoutInflater? = null
    @JvmField var rootView: View? = null
    @JvmField var titleText: TextView? = null
    @JvmField var artistText: TextView? = null
    @JvmField var dotViews: Array<View?> = arrayOf()
    @JvmField var messageText: TextView? = null
    @JvmField var panel: View? = null
    @JvmField var statusText: TextView? = null
    @JvmField var actionButton: Button? = null
    @JvmField var background: RelativeLayout? = null

    /** Whether the fade-in runs. */
    @Volatile @JvmField var fading = false

    /** The bubble's opacity. */
    @Volatile @JvmField var alpha = 1f

    private val handler = Handler(Looper.getMainLooper())

    /** Applies [alpha] to the window. */
    fun refreshLayout() {
        val root = rootView ?: return
        val params = layoutParams ?: return
        params.alpha = alpha
        if (root.parent != null) {
            try {
                windowManager?.updateViewLayout(root, params)
            } catch (e: IllegalArgumentException) {
                app.core2.ErrorReporter.report(e)
            }
        }
    }

    /** Shows the play state: the dots for playing, the status text otherwise, and what the button does. */
    fun refreshState() {
        val playing = service?.playing == true
        for (dot in dotViews) dot?.visibility = if (playing) View.VISIBLE else View.INVISIBLE
        statusText?.visibility = if (playing) View.GONE else View.VISIBLE
        actionButton?.setText(if (playing) com.at.R.string.pause else com.at.R.string.play)
    }

    /** One step of the fade-in; false once fully shown. */
    fun fadeStep(): Boolean {
        if (!fading) return false
        alpha = (alpha + 0.1f).coerceAtMost(1f)
        if (alpha >= 1f) fading = false
        handler.post { refreshLayout() }
        return fading
    }

    fun fadeOut() {
        fading = false
        alpha = 0.3f
        handler.post { refreshLayout() }
    }

    /** Takes the bubble off the screen. */
    fun hide() {
        val root = rootView ?: return
        try {
            if (root.parent != null) windowManager?.removeView(root)
        } catch (e: Exception) {
            app.core2.ErrorReporter.report(e)
        }
        app.core2.NowPlaying.floatingShown = false
    }

    companion object {
        @JvmField
        val instance: Lazy<FloatingBubble> = lazy { FloatingBubble() }
    }
}
