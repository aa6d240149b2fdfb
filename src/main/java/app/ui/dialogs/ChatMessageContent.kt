/*
 * Composes a prompt card: a padded box drawn with palette holding a row with a title, a text field
 * bound to textState and a rounded action button. The layout nodes are emitted by hand. Each node
 * is started, then created or reused, then given its measure policy, composition locals, key hash
 * and modifier. Both nodes are ended in reverse order at the end. The field reads its text from
 * textState and shows subtitle as composable content inside it. The button runs an action built
 * from onClick and textState.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui.dialogs

import applemusic.playlist.LabelLambda
import composable.ComposableLambdaFactory
import androidx.compose.ui.text.font.FontWeight
import graphics.ColorValue
import androidx.compose.ui.graphics.Brush as TextStyleConfig
import androidx.compose.foundation.text.KeyboardOptions
import keys.StringConcat
import layout.BoxPolicies
import layout.RowPolicies
import androidx.compose.foundation.layout.Arrangement
import material.ActionButton
import material.ButtonColorDefaults
import app.player.ButtonTextKt
import material.FieldColorDefaults
import material.TextInputField
import node.NodeOps
import androidx.compose.runtime.Composer as ComposeRecomposer
import androidx.compose.runtime.Composer.Companion as ComposerKeys
import androidx.compose.runtime.MutableState
import runtime.RuntimeSupport
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.TextStyle as TextAppearance
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.ModifierSupport
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height

class ChatMessageContent(
    val palette: TextStyleConfig,
    val text: String,
    val onClick: (Any?) -> Any?,
    val textState: MutableState<Any?>,
    val subtitle: String,
    val actionLabel: String,
) : (Any?, Any?) -> Any {
    override fun invoke(arg1: Any?, arg2: Any?): Any {
        val composer = arg1 as ComposeRecomposer
        // The low two bits of arg2 equal to 2, with skipping, mean no input changed, so the whole
        // body is skipped.
        if (((arg2 as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val a = Alignment.Center
            val a2 = Modifier
            // The outer box is drawn in palette, padded by 24.
            val modifier = a2.background(palette).padding(24.dp)
            val measurePolicyC = BoxPolicies.measurePolicy(a, false)
            val keyHash = composer.compoundKeyHash
            val locals = composer.currentCompositionLocalMap
            // The modifier is resolved against the composer before the node is started, so it is
            // ready to be applied to that node further down.
            val lambdaN = ModifierSupport.materialize(composer, modifier)
            val ctor = NodeOps.factory
            // Outer box node
            composer.startNode()
            // On first composition a new node is created from NodeOps.factory; on recomposition
            // the node already at this position is reused and only updated.
            if (composer.inserting) {
                composer.createNode(ctor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = NodeOps.setMeasurePolicy
            RuntimeSupport.update(composer, setMeasurePolicy, measurePolicyC)
            val setLocals = NodeOps.setLocals
            RuntimeSupport.update(composer, setLocals, locals)
            val setCompositeKeyHash = NodeOps.setKeyHash
            // The key hash is written only when the node is new or the stored hash differs, so an
            // unchanged node is not updated again.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                StringConcat.applyKeyHash(keyHash, composer, keyHash, setCompositeKeyHash)
            }
            val setModifier = NodeOps.setModifier
            RuntimeSupport.update(composer, setModifier, lambdaN)
            val a3 = Alignment.CenterVertically
            // Children of the row are spaced 20dp apart and centred vertically.
            val measurePolicyA = RowPolicies.measurePolicy(Arrangement.spacedBy(20.dp), a3, composer, 54)
            val keyHash2 = composer.compoundKeyHash
            val locals2 = composer.currentCompositionLocalMap
            // The row gets the bare Modifier, so it has no padding or background of its own; those
            // belong to the outer box.
            val lambdaN2 = ModifierSupport.materialize(composer, a2)
            // Inner row node
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(ctor)
            } else {
                composer.useNode()
            }
            RuntimeSupport.update(composer, setMeasurePolicy, measurePolicyA)
            RuntimeSupport.update(composer, setLocals, locals2)
            if (composer.inserting || composer.rememberedValue() != keyHash2) {
                StringConcat.applyKeyHash(keyHash2, composer, keyHash2, setCompositeKeyHash)
            }
            RuntimeSupport.update(composer, setModifier, lambdaN2)
            val themeMessage = ColorValue.base
            val titleStyle = TextAppearance(fontSize = 18.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
            val titleModifier = a2.padding(horizontal = 8.dp)
            // The title uses the class's text field, because the local text declared below shadows
            // it only from that point on.
            ButtonTextKt.text(text, titleModifier, themeMessage, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 432, 65528)
            // Reading textState during composition ties the field's shown value to the state, so a
            // new value there recomposes this content.
            val text = textState.value as String
            val keyboardOptions = KeyboardOptions.Default
            val size = a2.fillMaxWidth(1.0f)
            val textStyle = TextAppearance(color = Color(themeMessage.toULong()), fontSize = 16.sp)
            // Several field colours are the base colour at alpha 0.1 and 0.7, so the field blends
            // with the title colour.
            val colors = FieldColorDefaults.colors(0L, 0L, ColorValue.withAlpha(themeMessage, 0.1f), ColorValue.withAlpha(themeMessage, 0.1f), themeMessage, themeMessage, ColorValue.withAlpha(themeMessage, 0.7f), 0L, 0L, composer, 2147477199)
            composer.startReplaceGroup(500146978)
            var h = composer.rememberedValue()
            val empty = ComposerKeys.Empty
            // ClickHandler is created once and then kept, since nothing is compared before it is
            // reused; it is built around textState and given to the field as its change handler.
            if (h == empty) {
                h = ClickHandler(textState, 0)
                composer.updateRememberedValue(h)
            }
            val block = h as (Any?) -> Any?
            composer.endReplaceGroup()
            // subtitle is drawn by ComposeContentLambda kind 0, that is, in the base colour at 60
            // percent alpha.
            TextInputField.show(text, block, size, false, textStyle, null, ComposableLambdaFactory.create(609841452, ComposeContentLambda(subtitle, 0), composer), null, keyboardOptions, null, 0, 0, null, colors, composer, 12779952, 4161368)
            // A corner size of 50 percent turns the 120 by 48 dp button into a pill shape.
            val shape = RoundedCornerShape(50)
            val colorsA = ButtonColorDefaults.colors(ColorValue.withAlpha(themeMessage, 0.2f), 0L, composer, 14)
            val size2 = Modifier.width(120.dp).height(48.dp)
            composer.startReplaceGroup(500178127)
            val clickChanged = composer.changed(onClick)
            var clickAction = composer.rememberedValue()
            // The button action is rebuilt only when onClick changes; textState is captured in it
            // but not compared.
            if (clickChanged || clickAction == empty) {
                clickAction = ActionRunnable(0, onClick, textState)
                composer.updateRememberedValue(clickAction)
            }
            val action = clickAction as () -> Unit
            composer.endReplaceGroup()
            // The button label is composed by LabelLambda from actionLabel with kind 2.
            ActionButton.show(action, size2, false, shape, colorsA, null, null, null, ComposableLambdaFactory.create(601358051, LabelLambda(actionLabel, 2), composer), composer, 805306416, 484)
            // The first endNode closes the row and the second closes the box, matching the two
            // startNode calls in reverse order.
            composer.endNode()
            composer.endNode()
        }
        return Unit
    }
}
