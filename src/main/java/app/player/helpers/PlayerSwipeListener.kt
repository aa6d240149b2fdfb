/*
 * Watches touches on the player overlay and forwards every down, move and up event to the main
 * activity as a TouchEventForwarder posted on the app handler, but only while that activity is
 * active. ACTION_DOWN records baselines that later events of the same gesture use: the start time,
 * the raw and local coordinates, and the overlay's y. The first move that shows a clear direction
 * fixes gestureDirection for the rest of the gesture. Each forwarded event carries that direction,
 * and ACTION_UP resets it. A short or motionless gesture posts SwitchTask(24), but only while the
 * activity has the player open.
 */
package app.player.helpers

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.core3.ActivityUtils
import app.task.SwitchTask
import com.at.BaseApplication
import com.at.components.options.Options
import com.at.player.PlayerService
import kotlin.math.abs

internal class PlayerSwipeListener(private val playerService: PlayerService) : View.OnTouchListener {

  /**
   * Wall-clock time of ACTION_DOWN. A gesture that ends less than 200 ms later counts as a tap.
   */
  private var downTimeMillis: Long = 0
  private var downRawY: Float = 0.toFloat()
  private var downX: Float = 0.toFloat()
  private var downY: Float = 0.toFloat()
  private var startY: Int = 0
  private var currentY: Int = 0
  /**
   * 0 means not yet decided, 1 means vertical and 2 means horizontal. It stays fixed from the
   * first decisive move until ACTION_UP.
   */
  private var gestureDirection: Int = 0
  private var moveX: Float = 0.toFloat()
  private var moveDeltaY: Float = 0.toFloat()

  override fun onTouch(
    v: View,
    event: MotionEvent
  ): Boolean {

    // in picture-in-picture mode, don't handle touches
    if (Options.pip) {
      return false
    }

    // get overlay params
    val overlayParams = PlayerService.overlayLayout?.layoutParams as WindowManager.LayoutParams?

    // whether the activity takes the gesture
    val mainActivity = BaseApplication.mainActivity
    // True when the player is shown and the resumed activity has it open. The gesture is then
    // treated as belonging to the activity.
    val suppressed = playerService.playerShown && mainActivity != null &&
      mainActivity.resumed && mainActivity.isPlayerOpen()

    when (event.action) {

      MotionEvent.ACTION_DOWN -> {

        // reset the swipe direction
        gestureDirection = 0

        // forward the event to the activity
        val moveRunnable = TouchEventForwarder(
            gestureDirection,
            event.downTime,
            event.eventTime,
            event.action,
            event.rawX,
            event.rawY,
            event.metaState
        )
        // Events are dropped, not queued, while the activity is inactive.
        if (ActivityUtils.isActive(BaseApplication.mainActivity)) {
          BaseApplication.handler.post(moveRunnable)
        }

        // init motion
        downTimeMillis = System.currentTimeMillis()
        // The baseline y comes from the overlay, or 0 when there is no overlay. The tap test on
        // ACTION_UP compares currentY against it.
        startY = overlayParams?.y ?: 0
        currentY = startY
        downRawY = event.rawY
        downX = event.x
        downY = event.y

        // If ACTION_DOWN returns false, Android stops delivering the rest of this gesture to the
        // listener, so the later branches would never run.
        return PlayerService.isCurrentItemReady() || suppressed
      }

      MotionEvent.ACTION_UP -> {

        // forward the event to the activity
        val moveRunnable = TouchEventForwarder(
            gestureDirection,
            event.downTime,
            event.eventTime,
            event.action,
            event.rawX,
            event.rawY,
            event.metaState
        )
        if (ActivityUtils.isActive(BaseApplication.mainActivity)) {
          BaseApplication.handler.post(moveRunnable)
        }

        // reset the swipe direction
        gestureDirection = 0

        // a tap
        if ((currentY == startY || System.currentTimeMillis() - downTimeMillis < 200) && suppressed) {
          // The test uses OR. A 300 px drag released after 150 ms still counts as a tap, and so
          // does a motionless press held for two seconds.
          BaseApplication.handler.post(SwitchTask(24))
        }

        return PlayerService.isCurrentItemReady() || suppressed
      }

      MotionEvent.ACTION_MOVE -> {

        // detect the swipe direction on the first move event
        if (gestureDirection == 0) {

          moveX = event.x
          val moveY = event.y

          val deltaX = moveX - downX
          moveDeltaY = moveY - downY

          // Equal deltas, such as 0 and 0, leave the direction at 0, so the next move tries again.
          // With deltaX 30 and deltaY -10, 30 > 10 gives 2.
          if (deltaX != moveDeltaY) {
            gestureDirection = if (abs(deltaX) > abs(moveDeltaY)) 2 else 1
          }

        }

        // forward the event to the activity
        val moveRunnable = TouchEventForwarder(
            gestureDirection,
            event.downTime,
            event.eventTime,
            event.action,
            event.rawX,
            event.rawY,
            event.metaState
        )
        // This event carries the direction just decided, so the activity sees it from the first
        // classified move.
        if (ActivityUtils.isActive(BaseApplication.mainActivity)) {
          BaseApplication.handler.post(moveRunnable)
        }

        // keep Y move
        currentY = startY + (event.rawY - downRawY).toInt()

        // keep the overlay at the left edge
        overlayParams?.x = 0
        // The same rule as on ACTION_DOWN decides whether this listener consumes the move.
        return PlayerService.isCurrentItemReady() || suppressed
      }
      else -> return false
    }
  }
}
