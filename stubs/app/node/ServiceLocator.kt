// Stands for Compose UI's CompositionLocalConsumerModifierNode.currentValueOf (read a composition
// local from a node); the node API takes a real Modifier.Node.
package app.node

object ServiceLocator {
    fun find(node: Any, key: Any): Any? = null
}
