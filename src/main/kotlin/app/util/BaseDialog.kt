package app.util

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/** The app's plain dialog: its close button goes back, as the back key does (ClickActionHandler 7). */
open class BaseDialog(context: Context, theme: Int = 0) : AppCompatDialog(context, theme)
