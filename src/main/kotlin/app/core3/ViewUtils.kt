package app.core3

import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/** View helpers shared by the screens. */
object ViewUtils {
    /** The first nonzero bottom system inset seen, 0 until then. */
    @JvmField
    var lastBottomInset = 0

    /** The resolver of the code's hidden strings: the text comes back as it was given. */
    @JvmStatic
    fun g(text: String): String = text

    /**
     * Shows [dialog] with [content] (a composable lambda in compiled form) as its only view. The
     * Compose view gets the activity as its lifecycle, view-model and saved-state owner.
     */
    @JvmStatic
    fun showComposeDialog(
        activity: androidx.activity.ComponentActivity,
        dialog: android.app.Dialog,
        content: androidx.compose.runtime.internal.ComposableLambda
    ) {
        val view = androidx.compose.ui.platform.ComposeView(activity)
        @Suppress("UNCHECKED_CAST")
        view.setContent(content as @androidx.compose.runtime.Composable () -> Unit)
        dialog.setContentView(view)
        dialog.window?.decorView?.let { decor ->
            decor.setViewTreeLifecycleOwner(activity)
            decor.setViewTreeViewModelStoreOwner(activity)
            decor.setViewTreeSavedStateRegistryOwner(activity)
        }
        dialog.show()
    }
}
