package com.at.components.equalizer

import android.media.AudioManager
import android.os.Bundle
import android.widget.SeekBar
import app.core2.SeekBarListener
import app.ui.BaseActivity

/**
 * The equalizer screen; what it holds in the build is its volume bar, which sets the music
 * stream's volume (SeekBarListener, any kind but 0).
 */
class EqActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val audio = getSystemService(AUDIO_SERVICE) as AudioManager
        val volume = SeekBar(this)
        volume.max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        volume.progress = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        volume.setOnSeekBarChangeListener(SeekBarListener(this, 1))
        setContentView(volume)
    }
}
