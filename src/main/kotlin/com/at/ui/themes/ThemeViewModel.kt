package com.at.ui.themes

import androidx.lifecycle.ViewModel
import app.online.MainRepository

/** The themes screen's state, built by the app's Hilt view model component with its [repository]. */
class ThemeViewModel(@JvmField val repository: MainRepository) : ViewModel()
