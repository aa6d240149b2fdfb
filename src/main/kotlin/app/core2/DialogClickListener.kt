package app.core2

import android.content.DialogInterface

/** A dialog button that runs [action] (a `() -> Unit` or a Runnable); [kind] names the button. */
class DialogClickListener(@JvmField val action: Any?, @JvmField val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        @Suppress("UNCHECKED_CAST")
        when (val a = action) {
            is Function0<*> -> a()
            is Runnable -> a.run()
        }
    }
}
