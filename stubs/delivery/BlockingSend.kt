// Stands for the block of kotlinx.coroutines' trySendBlocking: sends the element, suspending.
package delivery

import kotlinx.coroutines.CoroutineScope

class BlockingSend(private val channel: ResultChannel, private val element: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        channel.send(element)
    }
}
