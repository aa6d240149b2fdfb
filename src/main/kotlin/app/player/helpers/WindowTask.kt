package app.player.helpers

import android.view.WindowManager
import com.at.player.PlayerService

/**
 * Window work for [PlayerService] on the main thread. Built with a height and width: the window
 * takes that size (car mode). Kind 24: a tap on the window shows or hides its controls.
 */
class WindowTask private constructor(
    private val service: PlayerService,
    private val kind: Int,
    private val height: Int,
    private val width: Int,
) : Runnable {
    constructor(service: PlayerService, height: Int, width: Int) : this(service, 0, height, width)
    constructor(service: PlayerService, kind: Int) : this(service, kind, 0, 0)

    override fun run() {
        when (kind) {
            24 -> service.toggleControls()
            else -> {
                val params = PlayerService.windowLayout?.layoutParams as WindowManager.LayoutParams? ?: return
                params.x = 0
                params.y = 0
                params.width = width
                params.height = height
                PlayerService.updateWindowLayout(PlayerService.windowLayout, params)
            }
        }
    }
}
