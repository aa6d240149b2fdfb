// Stands for androidx.emoji2's MetadataRepo (RunnableDispatcher kind 12): the typeface and the
// emoji metadata read from the font.
package app.data

import android.graphics.Typeface

class EmojiMetadataResult(val typeface: Typeface, val metadata: Any)
