// Stands for Compose UI's stringResource (androidx.compose.ui.res.StringResources_androidKt) in
// its compiled form, which takes the Composer as an argument and so cannot be called from source.
package Ca

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource

object k_2 {
    /** stringResource(id) */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun N(id: Int, composer: Composer): String {
        val read: @Composable () -> String = { stringResource(id) }
        return (read as (Composer, Int) -> String)(composer, 0)
    }
}
