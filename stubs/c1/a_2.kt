// Stands for Compose UI's Dialog effect (the DisposableEffect lambda of AndroidDialog.android.kt,
// internal to the library): the dialog shows while it is in the composition and goes away with it.
package c1

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

@Suppress("UNUSED_PARAMETER")
class a_2(private val dialog: s_2, kind: Int) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        dialog.show()
        return object : DisposableEffectResult {
            override fun dispose() {
                dialog.dismiss()
                dialog.disposeComposition()
            }
        }
    }
}
