/*
 * Forwards each key-down and key-up event, wrapped in a new ClickListener, to the matching
 * optional callback. It returns false (unhandled) when no callback is set.
 */
package keys

import android.view.KeyEvent

import input.KeyEventBase

class KeyEventHandler : KeyEventBase(), KeyEventListener {
    var keyUpCallback: ((ClickListener) -> Boolean)? = null
    var keyDownCallback: ((ClickListener) -> Boolean)? = null
    override fun onKeyDown(event: KeyEvent): Boolean {
        return keyDownCallback?.invoke(ClickListener(event)) ?: false
    }

    override fun onKeyUp(event: KeyEvent): Boolean {
        return keyUpCallback?.invoke(ClickListener(event)) ?: false
    }
}
