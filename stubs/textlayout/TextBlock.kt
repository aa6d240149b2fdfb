// Stands for Compose's AndroidParagraph (internal): a laid-out paragraph.
package textlayout

import paragraph.TextSource

class TextBlock(val source: TextSource, val maxLines: Int, val ellipsis: Boolean, val constraints: Long)
