package app.ui.dialogs

import android.content.DialogInterface

/** A dialog's cancel: runs [target] when it is a `() -> Unit` or a Runnable; [kind] names the caller. */
class DialogCancelListener(@JvmField val target: Any?, @JvmField val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        when (val t = target) {
            is Function0<*> -> t()
            is Runnable -> t.run()
        }
    }
}
