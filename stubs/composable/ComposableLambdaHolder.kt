// Compose runtime's ComposableLambda under the name ComposeContentLambda uses.
package composable

typealias ComposableLambdaHolder = androidx.compose.runtime.internal.ComposableLambda
