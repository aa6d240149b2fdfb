// Stands for Compose UI's lazily made soft-keyboard controller (RunnableDispatcher kind 15).
package app.keyboard

class KeyboardControllerHolder(val controller: Any)
