package com.at.ui.submit

import app.ui.BaseActivity

/**
 * The screen for submitting a track, started from the main screen's menu (NEW_TASK). The first
 * commit holds nothing of its content, so it opens as an empty screen.
 */
class SubmitActivity : BaseActivity()
