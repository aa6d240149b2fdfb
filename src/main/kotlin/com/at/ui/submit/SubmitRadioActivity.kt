package com.at.ui.submit

import app.ui.BaseActivity

/**
 * The screen for submitting a radio station, started like [SubmitActivity]. The app has nothing
 * of its content, so it opens as an empty screen.
 */
class SubmitRadioActivity : BaseActivity()
