// Compose's KeyboardOptions in the compiled form ChatMessageContent builds it (all defaults).
package input

import androidx.compose.foundation.text.KeyboardOptions

@Suppress("UNUSED_PARAMETER")
fun KeyboardConfig(defaultsMask: Int): KeyboardOptions = KeyboardOptions.Default
