package app.player.helpers

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.core3.ScreenUtils
import app.core3.ViewUtils
import app.task.SwitchTask
import com.at.BaseApplication
import com.at.components.options.Options
import com.at.player.PlayerService

/**
 * Drags the overlay window. A motionless or short touch is treated as a tap, and dragging the
 * overlay past the bottom hides it on release.
 */
internal class PipDragListener(private val playerService: PlayerService) : View.OnTouchListener {

  private var downTimeMillis: Long = 0
  private var downRawX: Float = 0.toFloat()
  private var downRawY: Float = 0.toFloat()

  private var initialX: Int = 0
  private var initialY: Int = 0
  private var currentX: Int = 0
  private var currentY: Int = 0

  override fun onTouch(
    v: View,
    event: MotionEvent
  ): Boolean {

    // in picture-in-picture mode, don't handle touches
    if ( Options.pip ) {
      return false
    }

    // if overlay is not displayed, exit
    val overlayLayout = PlayerService.overlayLayout ?: return true

    // get overLayParams
    val overlayParams = overlayLayout.layoutParams as WindowManager.LayoutParams?
    synchronized(playerService) {

    }

    // get screen size
    val sw = ScreenUtils.getScreenSize(playerService, false).x
    val sh = ScreenUtils.getScreenSize(playerService, false).y

    when (event.action) {

      MotionEvent.ACTION_DOWN -> {

        downTimeMillis = System.currentTimeMillis()

        initialX = overlayParams?.x ?: 0
        initialY = overlayParams?.y ?: 0

        currentX = initialX
        currentY = initialY

        downRawX = event.rawX
        downRawY = event.rawY

        // When hideRequested, the down is not consumed, so this listener gets no move or up events
        // for that gesture.
        return !playerService.hideRequested
      }

      MotionEvent.ACTION_UP -> {

        PlayerService.waitForLock(playerService)

        // treat as a tap
        if ((currentX == initialX && currentY == initialY) ||
          System.currentTimeMillis() - downTimeMillis < 200) {

          // Reached when the overlay did not move or the touch lasted under 200 ms, so a 150 ms
          // flick of any distance still counts as a tap.
          if ( playerService.hideRequested ) {
            playerService.openAppActivity(false)
          } else {

            if ( playerService.stopRequested ) {
              playerService.openAppActivity(false)
            } else {
              // A tap in the normal state returns false here, skipping the position save below.
              PlayerService.mainHandler.postDelayed(WindowTask(playerService, 24), 50)
            }
            return false
          }
        }

        // dropped past the bottom of the screen: hide the overlay
        else if (PlayerService.foregroundActive) {
          // foregroundActive was set during the last move when the overlay's bottom edge passed
          // the screen height.
          playerService.hideOverlayOffscreen()

          // notify the activity if it exists
          if (BaseApplication.mainActivity != null) {
            BaseApplication.handler.post(SwitchTask(27))
          }
        } else {
          // save x position for next launch, clamped to 0..sw as the move shows it
          Options.x = currentX.coerceIn(0, sw)

          // save y position for next launch
          Options.y = if (currentY < 0) 0 else currentY
        }
        return false
      }

      MotionEvent.ACTION_MOVE -> {

        // Calculate the X and Y coordinates of the view.
        currentX = initialX + (event.rawX - downRawX).toInt()
        currentY = initialY + (event.rawY - downRawY).toInt()

        // x is clamped to 0..sw. With sw = 1080, a raw 1200 becomes 1080 and -40 becomes 0.
        if (currentX < 0) {
          overlayParams?.x = 0
        } else if (currentX > sw) {
          overlayParams?.x = sw
        } else {
          overlayParams?.x = currentX
        }

        // check whether the overlay reaches past the bottom of the screen
        PlayerService.foregroundActive = currentY + ViewUtils.overlayHeight > sh

        // y is clamped to -overlayHeight..sh. While foregroundActive is set and y is in range, y
        // keeps its last value. With sh = 1920 and overlayHeight = 300, currentY = 1700 gives 2000
        // > 1920, so y stays put.
        if ( currentY < -ViewUtils.overlayHeight ) {
          overlayParams?.y = -ViewUtils.overlayHeight
        } else if ( currentY > sh ) {
          overlayParams?.y = sh
        } else if ( !PlayerService.foregroundActive ) {
          overlayParams?.y = currentY
        }

        // update overlay position
        PlayerService.updateOverlayLayout(PlayerService.overlayLayout, overlayParams)
        return true
      }

      MotionEvent.ACTION_CANCEL -> {
        PlayerService.waitForLock(playerService)
        return false
      }

      else -> return false
    }
  }
}
