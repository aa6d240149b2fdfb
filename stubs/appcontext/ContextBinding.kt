// Stands for an unidentified library's context holder (TaggedHolder kind 27).
package appcontext

import android.content.Context

class ContextBinding(@JvmField val context: Context?, @JvmField val kind: Int)
