// Compose runtime's State, as StyledTextPaint caches its lazy shader in one.
package R

typealias B_2 = androidx.compose.runtime.State<*>
