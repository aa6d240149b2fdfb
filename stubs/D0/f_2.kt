// Stands for Compose UI's DelegatableNode.kt helpers (internal to the library): pop() of the node
// stack used while walking a modifier chain.
package D0

object f_2 {
    /** Takes the last node off [stack]; null when there is no stack or it is empty. */
    @JvmStatic
    fun e(stack: T.e_2?): e0.n_2? {
        if (stack == null || stack.c == 0) return null
        stack.c--
        val node = stack.a[stack.c]
        stack.a[stack.c] = null
        return node
    }

    /** requireCoordinator(node, kind): the coordinator of the node's layout. */
    @JvmStatic
    fun q(node: e0.n_2, kind: Int): Any? = null
}
