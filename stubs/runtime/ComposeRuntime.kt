// Compose runtime's Composer calls that the compiled Compose code of the app
// (ChatMessageContent, ComposeContentLambda) makes in a form that source cannot call: `update` is
// Updater.set, `launch` LaunchedEffect.
package runtime

import androidx.compose.runtime.Composer

object RuntimeSupport {
    @JvmStatic
    fun <T, V> update(composer: Composer, setter: T.(V) -> Unit, value: V) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, setter)
        }
    }
}

object Effects {
    @JvmStatic
    fun launch(composer: Composer, block: (Any?, Any?) -> Any, key: Any?) = R.G_2.c(composer, block, key)
}
