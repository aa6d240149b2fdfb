package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.at.components.options.Options

/** The app's Compose theme, called in the compiled form with its Composer. */
object ResultUtils {
    /** Draws [content] (a composable taking its Composer and flags) in the app's light or dark theme. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun themed(content: (Composer, Int) -> Any?, composer: Composer, changed: Int) {
        val body = content as @Composable () -> Unit
        val themedContent: @Composable () -> Unit = {
            MaterialTheme(colorScheme = if (Options.light) lightColorScheme() else darkColorScheme(), content = body)
        }
        (themedContent as (Composer, Int) -> Unit)(composer, 0)
    }
}
