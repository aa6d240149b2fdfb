// The compiled form of setting a layout node's composite key hash (Updater.set with
// ComposeUiNode.SetCompositeKeyHash), under the name ChatMessageContent uses.
package keys

import androidx.compose.runtime.Composer

object StringConcat {
    @JvmStatic
    fun <T> applyKeyHash(hash: Int, composer: Composer, value: Int, setter: T.(Int) -> Unit) {
        composer.updateRememberedValue(hash)
        composer.apply(value, setter)
    }
}
