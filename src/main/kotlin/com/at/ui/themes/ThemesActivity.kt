package com.at.ui.themes

import android.os.Bundle
import app.ui.BaseActivity

/** The themes screen: it shows the themes list ([ThemeFragment]). */
class ThemesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, ThemeFragment()).commit()
        }
    }
}
