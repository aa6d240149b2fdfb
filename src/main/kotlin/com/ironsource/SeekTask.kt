package com.ironsource

import app.core2.PlayerController
import com.at.player.PlayerService

/**
 * Work on the player's thread. 2: the controller seeks to [position] milliseconds; 3: the
 * service does (the main screen's seek bar, RunnableDispatcher's ticker).
 */
class SeekTask private constructor(
    private val controller: PlayerController?,
    private val service: PlayerService?,
    private val position: Long,
    private val kind: Int
) : Runnable {
    constructor(controller: PlayerController, position: Long, kind: Int) : this(controller, null, position, kind)

    constructor(service: PlayerService, position: Long, kind: Int) : this(null, service, position, kind)

    override fun run() {
        when (kind) {
            2 -> controller?.seekTo(position)
            3 -> service?.seekTo(position)
        }
    }
}
