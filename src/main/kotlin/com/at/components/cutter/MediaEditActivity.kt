package com.at.components.cutter

import app.ui.BaseActivity

/** The ringtone cutter's screen (job 22); its editor comes with that job. */
class MediaEditActivity : BaseActivity()
