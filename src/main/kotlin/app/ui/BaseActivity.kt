package app.ui

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.at.components.options.Options

/**
 * The base of the app's activities. They are dark, as the text colours that follow [Options.light]
 * are drawn for, unless a light theme is chosen.
 */
open class BaseActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        delegate.localNightMode = if (Options.light) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES
        super.attachBaseContext(newBase)
    }
}
