// Stands for an unidentified library type that createViewModelFactory (app/util/CommonUtils.kt)
// only passes on to its initializer; nothing is called on it.
package jb

open class K_2
