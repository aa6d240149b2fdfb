// Stands for kotlinx.coroutines' MutableStateFlow() factory.
package flow

object Flows {
    @JvmStatic
    fun stateOf(value: Any?): StateBox = StateBox(value)
}
