package com.at.components.equalizer

import android.media.AudioManager
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.view.View
import app.core2.SeekBarListener
import app.ui.BaseActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService

/**
 * The equalizer screen: the effects that [PlayerService] reads from [Options] (the equalizer on or
 * off, its preset or custom band levels, bass boost, virtualizer and reverb), each change passed
 * on to the playing track through the service's own apply methods; and the music volume bar
 * (SeekBarListener, any kind but 0).
 */
class EqActivity : BaseActivity() {
    lateinit var enabledBox: CheckBox
    lateinit var presetSpinner: Spinner
    val bandBars = ArrayList<SeekBar>()
    lateinit var bassBar: SeekBar
    lateinit var virtualizerBar: SeekBar
    lateinit var reverbSpinner: Spinner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        fun label(text: Int) = column.addView(TextView(this).apply { setText(text) })

        enabledBox = CheckBox(this).apply { setText(R.string.equalizer); isChecked = Options.eqEnabled }
        enabledBox.setOnCheckedChangeListener { _, checked -> Options.eqEnabled = checked; applyToPlayer() }
        column.addView(enabledBox)
        // Item 0 is the custom levels (-1); item n is preset n - 1 of the service's table.
        val presets = listOf(getString(R.string.eq_custom)) + (1..PRESETS).map { getString(R.string.eq_preset, it) }
        presetSpinner = spinner(presets, Options.eqPresetIndex + 1) { Options.eqPresetIndex = it - 1; showLevels() }
        column.addView(presetSpinner)
        for (band in 0 until BANDS) {
            // Levels run from -1500 to 1500 millibels; the bar starts at 0.
            val bar = bar(3000, 1500) {
                Options.eqBandLevelsCustom = bandBars.joinToString(",") { (it.progress - 1500).toString() }
                Options.eqPresetIndex = -1
                presetSpinner.setSelection(0)
            }
            bandBars.add(bar)
            column.addView(bar)
        }
        showLevels()
        label(R.string.bass_boost)
        bassBar = bar(1000, Options.bassBoostStrength) { Options.bassBoostStrength = it }
        column.addView(bassBar)
        label(R.string.virtualizer)
        virtualizerBar = bar(1000, Options.virtualizerStrength) { Options.virtualizerStrength = it }
        column.addView(virtualizerBar)
        label(R.string.reverb)
        // PresetReverb's presets: 0 none, 1 small room … 6 plate.
        reverbSpinner = spinner((0..6).map { it.toString() }, Options.reverbPreset) { Options.reverbPreset = it }
        column.addView(reverbSpinner)

        label(R.string.volume)
        val audio = getSystemService(AUDIO_SERVICE) as AudioManager
        val volume = SeekBar(this)
        volume.max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        volume.progress = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        volume.setOnSeekBarChangeListener(SeekBarListener(this, 1))
        column.addView(volume)
        setContentView(ScrollView(this).apply { addView(column) })
    }

    /** The band bars show the levels that play: the chosen preset's, or the custom ones. */
    private fun showLevels() {
        val levels = PlayerService.presetLevels(Options.eqPresetIndex).split(",")
        bandBars.forEachIndexed { band, bar -> bar.progress = (levels.getOrNull(band)?.toFloatOrNull()?.toInt() ?: 0) + 1500 }
    }

    private fun bar(max: Int, value: Int, changed: (Int) -> Unit) = SeekBar(this).apply {
        this.max = max
        progress = value
        setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // A key or TalkBack moves the bar without a drag, so its change is applied at once.
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser && !bar.isPressed) onStopTrackingTouch(bar)
            }
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {
                changed(bar.progress)
                applyToPlayer()
            }
        })
    }

    private fun spinner(items: List<String>, selected: Int, changed: (Int) -> Unit) = Spinner(this).apply {
        adapter = ArrayAdapter(this@EqActivity, android.R.layout.simple_spinner_dropdown_item, items)
        setSelection(selected.coerceIn(0, items.size - 1), false)
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                changed(position)
                applyToPlayer()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /** Passes the stored effects on to the playing track, as a new audio session gets them. */
    private fun applyToPlayer() {
        val service = PlayerService.instance ?: return
        val session = PlayerService.audioSessionId()
        // Before the first song there is no session of the app's own (0 is the whole phone's output); the player takes them when it is made.
        if (session == 0) return
        // Switched off, the equalizer stops shaping the sound (setupEqualizer then leaves it as it is).
        if (!Options.eqEnabled) service.equalizer?.enabled = false
        service.setupEqualizer(session)
        service.applyBassBoost(session)
        service.applyVirtualizer(session)
        service.applyReverb(session)
    }

    companion object {
        /** The presets of the service's table, and the bands that its levels give. */
        const val PRESETS = 12
        const val BANDS = 5
    }
}
