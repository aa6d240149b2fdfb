package app.utils

import com.at.components.options.Options
import java.util.Locale

/** Texts that rows of the home screen show. */
object Labels {
    /**
     * The home header's label: the name of the chosen country or language ([Options.countryCode],
     * a language tag) in that language, as the picker sets it, or the device's country when none is chosen.
     */
    @JvmStatic
    fun headerText(): String {
        val code = Options.countryCode
        if (code.isBlank()) return Locale.getDefault().displayCountry
        return app.core3.AppInfo.displayName(code).ifBlank { code }
    }
}
