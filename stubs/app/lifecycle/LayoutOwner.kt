// Stands for Compose UI's AndroidComposeView semantics check (RunnableDispatcher kind 6): the
// root layout node, the semantics check and its pending flag.
package app.lifecycle

interface LayoutOwner {
    val rootNode: Node
    var semanticsPending: Boolean
    fun checkForSemanticsChanges()

    interface Node {
        fun remeasure(force: Boolean)
    }
}
