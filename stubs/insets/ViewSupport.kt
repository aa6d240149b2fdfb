// Stands for androidx.core ViewCompat's private map of view animators.
package insets

import java.util.WeakHashMap

object ViewSupport {
    @JvmStatic
    val animatorMap = WeakHashMap<Any, Any>()
}
