package streaming

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector

/**
 * The body of the flow that holds a streaming session open while the recognition screen collects
 * it: the session is put in [sessionRef], and when the collection is cancelled the session is
 * closed and the holder emptied. It emits nothing; the answers come on the session's titleData.
 */
class SessionFlowBlock(
    private val session: StreamingSession,
    private val sessionRef: Ref.ObjectRef<StreamingSession>
) : suspend (FlowCollector<Any>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any>) {
        sessionRef.element = session
        try {
            awaitCancellation()
        } finally {
            sessionRef.element?.close()
            sessionRef.element = null
        }
    }
}
