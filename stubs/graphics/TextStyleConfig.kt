// Compose's Brush, the background that ChatMessageContent's box is given.
package graphics

typealias TextStyleConfig = androidx.compose.ui.graphics.Brush
