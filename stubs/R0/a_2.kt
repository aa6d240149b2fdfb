// Stands for Compose UI's AndroidFontLoader (androidx.compose.ui.text.font, internal to the
// library): loads fonts for [context].
package R0

import android.content.Context

class a_2(@JvmField val context: Context, @JvmField val kind: Int)
