// Material 3's TextField, Button and their colour defaults in the compiled form the app's
// Compose code calls them (with the Composer; colours as packed Long values, 0 for unspecified),
// under the names ChatMessageContent uses. Each hands on to the real composable.
package material

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle

internal fun color(value: Long): Color = if (value == 0L) Color.Unspecified else Color(value.toULong())

@Suppress("UNCHECKED_CAST")
internal fun <T> compose(composer: Composer, content: @Composable () -> T): T = (content as (Composer, Int) -> T)(composer, 0)

object FieldColorDefaults {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun colors(textColor: Long, disabledTextColor: Long, focusedContainer: Long, unfocusedContainer: Long, cursor: Long,
               focusedIndicator: Long, unfocusedIndicator: Long, placeholder: Long, label: Long, composer: Composer, changed: Int): TextFieldColors =
        compose(composer) {
            // Only the container, cursor and indicator colours reach TextFieldDefaults.colors;
            // textColor, disabledTextColor, placeholder and label are dropped, so those keep
            // Material 3's defaults.
            TextFieldDefaults.colors(
                focusedContainerColor = color(focusedContainer), unfocusedContainerColor = color(unfocusedContainer),
                cursorColor = color(cursor), focusedIndicatorColor = color(focusedIndicator), unfocusedIndicatorColor = color(unfocusedIndicator),
            )
        }
}

object ButtonColorDefaults {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun colors(container: Long, content: Long, composer: Composer, changed: Int): ButtonColors =
        compose(composer) { ButtonDefaults.buttonColors(containerColor = color(container), contentColor = color(content)) }
}

object TextInputField {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun show(value: String, onValueChange: (Any?) -> Any?, modifier: Modifier, readOnly: Boolean, textStyle: TextStyle, label: Any?,
             placeholder: Any?, leadingIcon: Any?, keyboardOptions: KeyboardOptions, keyboardActions: Any?, maxLines: Int, minLines: Int,
             interactionSource: Any?, colors: TextFieldColors, composer: Composer, changed: Int, changed1: Int) =
        compose(composer) {
            // Material 3's TextField gets no label, leadingIcon, keyboardActions, maxLines,
            // minLines or interactionSource from here, so its own defaults apply.
            TextField(value = value, onValueChange = { onValueChange(it) }, modifier = modifier, readOnly = readOnly, textStyle = textStyle,
                placeholder = placeholder as (@Composable () -> Unit)?, keyboardOptions = keyboardOptions, colors = colors)
        }
}

/**
 * disabled, elevation, border and padding are not passed on, so Button keeps its default enabled
 * state, elevation, border and content padding.
 */
object ActionButton {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun show(onClick: () -> Unit, modifier: Modifier, disabled: Boolean, shape: Shape, colors: ButtonColors, elevation: Any?,
             border: Any?, padding: Any?, content: Any, composer: Composer, changed: Int, defaults: Int) =
        compose(composer) { Button(onClick = onClick, modifier = modifier, shape = shape, colors = colors, content = content as @Composable RowScope.() -> Unit) }
}
