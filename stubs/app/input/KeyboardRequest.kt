// Stands for Compose UI's TextInputServiceAndroid.TextInputCommand (RunnableDispatcher kind 15).
package app.input

enum class KeyboardRequest { StartInput, StopInput, ShowKeyboard, HideKeyboard }
