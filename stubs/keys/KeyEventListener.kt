// Stands for Compose UI's KeyInputModifierNode (library internal): key events before and after focus.
package keys

import android.view.KeyEvent

interface KeyEventListener {
    fun onKeyDown(event: KeyEvent): Boolean

    fun onKeyUp(event: KeyEvent): Boolean
}
