// Stands for kotlinx.serialization's ClassValueReferences (internal to the library): one soft
// reference holder per class.
package yb

class p_2 {
    private val map = java.util.concurrent.ConcurrentHashMap<Class<*>, Q_2>()

    fun get(type: Class<*>): Any? = map.getOrPut(type) { Q_2() }
}
