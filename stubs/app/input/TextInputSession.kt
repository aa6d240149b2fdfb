// Stands for Compose UI's TextInputServiceAndroid (RunnableDispatcher kind 15): the queued
// keyboard requests and the input method manager they are applied to.
package app.input

import app.collection.ArrayQueue

class TextInputSession(val keyboardManager: KeyboardManager) {
    var activeTextInputSession: Any? = null
    val queuedSessionMutations = ArrayQueue()

    class KeyboardManager(val view: Any, val inputMethodManager: Any, val keyboardController: Any)
}
