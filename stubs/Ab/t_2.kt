// Stands for a merged lambda class; kind 23 is kotlinx.serialization's
// class-cache factory that builds the cache entry of one class (MultiAdapter.d).
package Ab

class t_2(private val kind: Int, private val owner: Any, private val key: Any) : () -> Any? {
    override fun invoke(): Any? = yb.j_2()
}
