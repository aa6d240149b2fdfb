/*
 * Builds the content of a confirm dialog in two layers chosen by kind. Any kind other than 0 wraps
 * a new kind-0 instance with the same fields in a composable lambda and renders it through
 * ResultUtils.themed. Kind 0 then builds the dialog itself from the licence title, the message and
 * the confirm text. Its dismiss action and confirm callback are cached in the composer between
 * recompositions. The confirm path passes the given string to callbacks and then dismisses dialog.
 */
package app.ui.dialogs

import android.app.Dialog
import app.ui.BaseActivity as ComponentContext
import Z.c_2 as ComposableLambdaFactory
import com.at.R
import prompts.ModifierFactory
import androidx.compose.runtime.Composer as ComposeRecomposer
import androidx.compose.runtime.Composer.Companion as ComposerKeys
import theme.ResultUtils

class ChatDialogContent(
    val activity: ComponentContext,
    val dialog: Dialog,
    val callbacks: (Any?) -> Any?,
    val message: String,
    val confirmText: String,
    val kind: Int,
) : (Any?, Any?) -> Any {
    override fun invoke(arg1: Any?, arg2: Any?): Any {
        val composer = arg1 as ComposeRecomposer
        when (kind) {
            0 -> {
                // When the change bits equal 2 and the composer is skipping, the dialog composed
                // last time is kept as it is.
                if (((arg2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = activity.getString(R.string.licence_title)
                    composer.startReplaceGroup(1016703283)
                    val dialogRef = dialog
                    val zH = composer.changedInstance(dialogRef)
                    var h2 = composer.rememberedValue()
                    // The dismiss action is rebuilt only when a different dialog instance arrives
                    // or nothing is stored yet; otherwise the cached action is reused.
                    if (zH || h2 == ComposerKeys.Empty) {
                        h2 = DialogDismissAction(dialogRef, 2)
                        composer.updateRememberedValue(h2)
                    }
                    val onDismiss = h2 as () -> Unit
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1016705036)
                    val handler = callbacks
                    val zF = composer.changed(handler)
                    val zH2 = composer.changedInstance(dialogRef)
                    var h3 = composer.rememberedValue()
                    // The confirm callback depends on both callbacks and dialog, so a change in
                    // either one rebuilds it.
                    if (zF or zH2 || h3 == ComposerKeys.Empty) {
                        h3 = DialogCallbacks(0, handler, dialogRef)
                        composer.updateRememberedValue(h3)
                    }
                    val onConfirm = h3 as (Any?) -> Any
                    composer.endReplaceGroup()
                    ModifierFactory.dialog(title, onDismiss, onConfirm, 0L, 0L, 0L, message, confirmText, composer, 0)
                }
                return Unit
            }
            else -> {
                if (((arg2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The copy has kind 0 and the same fields, so the themed wrapper renders
                    // exactly the kind-0 branch.
                    val content = ComposableLambdaFactory.b(-1300350103, ChatDialogContent(activity, dialog, callbacks, message, confirmText, 0), composer)
                    ResultUtils.themed(content, composer, 6)
                }
                return Unit
            }
        }
    }
}
