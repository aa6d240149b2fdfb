package com.ironsource

import app.core2.PlayerController

/** Work on the controller's thread. 2: seek to [position] milliseconds. */
class O_2(private val controller: PlayerController, private val position: Long, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 2) controller.seekTo(position)
    }
}
