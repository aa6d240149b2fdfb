// Stands for androidx.core's TypefaceResult of a font request (FontRequestWorker): the typeface (a)
// and the result code (b).
package w1

import android.graphics.Typeface

class g_2(@JvmField val a: Typeface?, @JvmField val b: Int)
