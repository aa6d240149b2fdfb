// The window's Recomposer (ViewStateObserver): Compose runtime's public Recomposer.
package R

typealias s0_2 = androidx.compose.runtime.Recomposer
