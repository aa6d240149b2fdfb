package com.at.ui.themes

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The themes screen: it shows the themes list ([ThemeFragment]). */
class ThemesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, ThemeFragment()).commit()
        }
    }
}
