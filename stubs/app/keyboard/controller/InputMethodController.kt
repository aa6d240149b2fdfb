// Stands for Compose UI's InputMethodManager wrapper that shows and hides the soft keyboard
// (RunnableDispatcher kind 15). Not the same as input.InputMethodController.
package app.keyboard.controller

interface InputMethodController {
    fun show()
    fun hide()
}
