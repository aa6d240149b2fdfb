// Stands for an unidentified library type that Dispatcher.getState (app/data/Dispatcher.kt) reads
// out of a MutableState; nothing is called on it.
package B0

open class w_2
