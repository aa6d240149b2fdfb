package app.util

import android.content.res.Configuration
import app.core3.GenreCatalog2
import com.at.BaseApplication
import java.util.Locale

/**
 * The genre titles in English, lowercased in the default locale, mapped to the same titles in the
 * app's language. Empty while no main activity exists.
 */
val GenreCatalog2.translatedTitles: Map<String, String>
    get() {
        val context = BaseApplication.mainActivity ?: return emptyMap()
        val english = Configuration(context.resources.configuration).apply { setLocale(Locale.ENGLISH) }
        val englishContext = context.createConfigurationContext(english)
        return getGenreIdMap().values.filter { it > 0 }.associate { id ->
            englishContext.getString(id).lowercase(Locale.getDefault()) to context.getString(id)
        }
    }
