// Kotlin's function types under the names the compiled Compose code uses: Action is Function0,
// Callback1 Function1, CoroutineBlock Function2 (a composable body or a suspend block).
package functions

typealias Action = () -> Unit
typealias Callback1 = (Any?) -> Any?
typealias CoroutineBlock = (Any?, Any?) -> Any
