// Compose runtime's Composer and state under the names that the compiled Compose code of the first
// commit uses (ChatMessageContent, ComposeContentLambda): `canSkip` is skipping, `startGroup` and
// `endGroup(false)` a replace group, `endGroup(true)` the end of a node, `currentLocals` the
// composition-local map, `update` Updater.set, `launch` LaunchedEffect.
package runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

typealias ComposeRecomposer = Composer
typealias MutableStateHolder = MutableState<Any?>

fun Composer.canSkip(): Boolean = skipping
fun Composer.currentLocals(): CompositionLocalMap = currentCompositionLocalMap
fun Composer.startGroup(key: Int) = startReplaceGroup(key)
fun Composer.endGroup(node: Boolean) = if (node) endNode() else endReplaceGroup()

object ComposerKeys {
    @JvmField val empty: Any? = Composer.Empty
}

object RuntimeToken {
    @JvmField val equalityPolicy: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}

object RuntimeSupport {
    @JvmStatic
    fun mutableState(value: Any?, policy: SnapshotMutationPolicy<Any?>): MutableState<Any?> = mutableStateOf(value, policy)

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
