// Stands for kotlinx.coroutines' SendChannel (trySend), used by PlaylistHelpers.deliverResult.
package delivery

interface ResultChannel {
    /** Offers [element] at once; a [DeliveryFailure] when it could not be taken. */
    fun offer(element: Any?): Any?

    suspend fun send(element: Any?)
}
