package config

import android.content.Context
import com.at.components.options.Options

/** Writing the settings out, and defaults for stored texts. */
object OptionsStore {
    /** Writes the settings to storage now ([Options] keeps them in SharedPreferences). */
    @JvmStatic
    fun save(context: Context) {
        context.getSharedPreferences("options", Context.MODE_PRIVATE).edit().commit()
    }

    /** [value], or [default] when it is blank. */
    @JvmStatic
    fun valueOrDefault(value: String?, default: String): String = if (value.isNullOrBlank()) default else value
}
