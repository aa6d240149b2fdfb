// Stands for the listener of an unidentified library's input controller (ActionRunnable's last kind).
package app.listener

interface InputListener {
    fun onInput(value: Int)
}
