// Stands for an unidentified library's input controller whose listener gets an int value
// (ActionRunnable's last kind).
package app.input

open class InputMethodController {
    var listener: Any? = null
}
