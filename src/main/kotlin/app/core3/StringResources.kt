package app.core3

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Reads string resources untranslated, in English, whatever the device's language. */
object StringResources {
    @JvmStatic
    fun get(context: Context, resId: Int): String {
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale.ENGLISH)
        return context.createConfigurationContext(config).getString(resId)
    }
}
