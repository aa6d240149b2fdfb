package app.ui

import androidx.appcompat.app.AppCompatActivity

/** The base of the app's activities. */
open class BaseActivity : AppCompatActivity()
