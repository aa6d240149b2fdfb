// Stands for a mediarouter dialog (androidx.mediarouter.app, obfuscated e) whose close button
// dismisses it; mediarouter is not in this build.
package androidx.mediarouter.app

import android.app.Dialog
import android.content.Context

open class e_2(context: Context) : Dialog(context)
