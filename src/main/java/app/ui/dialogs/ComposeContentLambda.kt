/*
 * Provides one class whose kind picks one of six behaviours over a single captured value. Kinds 0
 * and 4 draw text from a string or from a MutableState. Kind 1 forwards to a captured composable
 * lambda, and the last branch hands a ContentState's fields to ContentAction.render. Kind 2 is not
 * composable: it turns a RecognitionResult into a SignatureMatched or SignatureUnmatched for a
 * given Signature. Kind 3 keeps a boolean state that shows a dismissible dialog while it is true
 * and drives a ToggleEffect.
 */
package app.ui.dialogs

import app.util.CollectionUtils
import androidx.compose.runtime.internal.ComposableLambda as ComposableLambdaHolder
import content.ContentState
import effects.ToggleEffect
import graphics.ColorValue
import mapping.ResultMapper
import app.player.ButtonTextKt
import platform.EffectTarget
import recognition.RecognitionResult
import androidx.compose.runtime.Composer as ComposeRecomposer
import androidx.compose.runtime.Composer.Companion as ComposerKeys
import runtime.Effects
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import app.core2.ContentAction
import signatures.Signature
import signatures.SignatureMatched
import signatures.SignatureUnmatched
import toggles.StateActions
import app.data.AppUtils

// Two-argument lambda whose behaviour is chosen by [kind]; most kinds are composable content.
class ComposeContentLambda(val captured: Any?, val kind: Int) : (Any?, Any?) -> Any {
    override fun invoke(v1: Any?, v2: Any?): Any {
        when (kind) {
            0 -> {
                val composer = v1 as ComposeRecomposer
                // The low two bits of v2 are the change flags. A value of 2 together with
                // skipping means nothing changed, so the group is skipped instead of redrawn.
                // Every composable branch here uses the same check.
                if (((v2 as Number).toInt() and 3) != 2 || !composer.skipping) {
                    val color = ColorValue.withAlpha(ColorValue.base, 0.6f)
                    // The string is drawn in the base colour at 60 percent alpha.
                    ButtonTextKt.text(captured as String, null, color, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 384, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = v1 as ComposeRecomposer
                if (((v2 as Number).toInt() and 3) != 2 || !composer.skipping) {
                    (captured as ComposableLambdaHolder).invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val recognitionResult = v1 as RecognitionResult
                val matchingSignature = v2 as Signature
                val list = recognitionResult.items as Collection<*>
                // An empty item list yields SignatureUnmatched, so a result with no items never
                // counts as a match.
                if (list.isEmpty()) {
                    return SignatureUnmatched(matchingSignature)
                } else {
                    // Each item is mapped in order through the captured ResultMapper; for example,
                    // three items give a matched result holding three mapped values in the same
                    // order.
                    val mappedList = ArrayList<Any?>(CollectionUtils.sizeOrDefault(list, 10))
                    for (item in list) {
                        mappedList.add((captured as ResultMapper).invoke(item))
                    }
                    return SignatureMatched(mappedList, matchingSignature)
                }
            }
            3 -> {
                val composer = v1 as ComposeRecomposer
                if (((v2 as Number).toInt() and 3) != 2 || !composer.skipping) {
                    composer.startReplaceGroup(-657778783)
                    var holder = composer.rememberedValue()
                    if (holder == ComposerKeys.Empty) {
                        // The flag is remembered once and starts as true, so the dialog appears on
                        // first composition and the state lives as long as this group does.
                        holder = mutableStateOf(true, structuralEqualityPolicy())
                        composer.updateRememberedValue(holder)
                    }
                    val mutableState = holder as MutableState<Any?>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-657777114)
                    if (mutableState.value as Boolean) {
                        // The dialog sits in its own group, so its slots are added or removed as a
                        // unit when the flag changes.
                        composer.startReplaceGroup(-657774046)
                        var h = composer.rememberedValue()
                        if (h == ComposerKeys.Empty) {
                            // StateActions is built once around the same state and passed to the
                            // dialog as its action.
                            h = StateActions(mutableState, 8)
                            composer.updateRememberedValue(h)
                        }
                        val block = h as () -> Unit
                        composer.endReplaceGroup()
                        AppUtils.showDismissDialog(block, composer, 6)
                    }
                    composer.endReplaceGroup()
                    val condition = mutableState.value as Boolean
                    composer.startReplaceGroup(-657769529)
                    val arg = captured as EffectTarget
                    val zH = composer.changedInstance(arg)
                    var h2 = composer.rememberedValue()
                    if (zH || h2 == ComposerKeys.Empty) {
                        // ToggleEffect is rebuilt when a different EffectTarget instance is
                        // captured, and it also receives the flag state.
                        h2 = ToggleEffect(arg, mutableState, null)
                        composer.updateRememberedValue(h2)
                    }
                    val block2 = h2 as (Any?, Any?) -> Any
                    composer.endReplaceGroup()
                    // The effect is launched with the flag's current value as its condition; that
                    // value is read after the dialog branch.
                    Effects.launch(composer, block2, condition)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = v1 as ComposeRecomposer
                if (((v2 as Number).toInt() and 3) != 2 || !composer.skipping) {
                    // The text is read from the state during composition, so a new value there
                    // recomposes this text.
                    ButtonTextKt.text((captured as MutableState<Any?>).value as String, null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = v1 as ComposeRecomposer
                if (((v2 as Number).toInt() and 3) != 2 || !composer.skipping) {
                    val holder = captured as ContentState
                    // The field text is read from the state inside ContentState, while options and
                    // both callbacks are passed on as they are.
                    ContentAction.render(holder.textState.value as String, holder.options, holder.callback, holder.secondaryCallback, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
