// Stands for the unidentified composable that SortingFunction 7 (a Compose restart lambda)
// recomposes; nothing calls that lambda in the app.
package app.compose

import androidx.compose.runtime.Composer

object ComposeContent {
    @JvmStatic
    fun draw(changed: Int, composer: Composer) {}
}
