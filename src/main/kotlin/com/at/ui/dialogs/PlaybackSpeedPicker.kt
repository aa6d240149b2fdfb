/*
 * Shows a single-choice dialog of the speeds in SPEEDS with the current one checked. A pick stores
 * it in PlayerController.speed and applies it to the running player, and any dismissal finishes
 * the screen.
 */
package com.at.ui.dialogs

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.ui.BaseActivity
import app.ui.ToastHelper
import app.core2.PlayerController
import com.at.R
import com.at.player.PlayerService

/** Picks the player's playback speed; the screen closes with the choice. */
class PlaybackSpeedPicker : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives -1 when the stored speed is not in SPEEDS (for example 1.1f), so no row starts
        // checked.
        val current = SPEEDS.indexOfFirst { it == PlayerController.speed }
        AlertDialog.Builder(this, ToastHelper.dialogTheme)
            .setTitle(R.string.playback_speed)
            .setSingleChoiceItems(SPEEDS.map { "${it}x" }.toTypedArray(), current) { dialog, which ->
                PlayerController.speed = SPEEDS[which]
                // When no player exists, the safe call skips this, but the speed is still stored
                // above.
                PlayerService.playerController?.player?.setPlaybackSpeed(SPEEDS[which])
                // Dismissing runs the dismiss listener, which finishes the screen.
                dialog.dismiss()
            }
            .setOnDismissListener { finish() }
            .show()
    }

    companion object {
        val SPEEDS = floatArrayOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)
    }
}
