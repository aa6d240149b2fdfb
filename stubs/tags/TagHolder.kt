// Stands for customview-poolingcontainer's PoolingContainerListenerHolder (kept in a view's tag).
package tags

class TagHolder {
    /** The registered listeners, in order. */
    @JvmField
    val hooks = ArrayList<Hook>()

    class Hook(@JvmField val target: Target)

    /** A PoolingContainerListener. */
    fun interface Target {
        fun release()
    }
}
