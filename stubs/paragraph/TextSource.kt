// Stands for Compose's AndroidParagraphIntrinsics (internal): the text, style and fonts of a paragraph.
package paragraph

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Density

class TextSource(
    val text: String,
    val style: TextStyle,
    val spanStyles: List<Any?>,
    val placeholders: List<Any?>,
    val fontFamilyResolver: FontFamily.Resolver,
    val density: Density
)
