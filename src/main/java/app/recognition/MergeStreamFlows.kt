/*
 * Builds a flow from a SessionFlowBlock over the session, merges it with the session's title data,
 * and hands each merged value to a StreamCollector built on the activity. Collection suspends
 * until both source flows complete.
 */
package app.recognition

import collectors.StreamCollector
import com.at.recognition.ShazamActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import streaming.SessionFlowBlock
import streaming.StreamingSession

internal class MergeStreamFlows(
    private val session: StreamingSession,
    private val activity: ShazamActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The ref starts as null and is passed to SessionFlowBlock together with the session.
        val sessionRef = Ref.ObjectRef<StreamingSession>()
        sessionRef.element = null
        val sessionFlowBlock = SessionFlowBlock(session, sessionRef)
        val sessionFlow = flow(sessionFlowBlock)
        val titleFlow = session.titleData
        // Both flows are collected concurrently into one stream
        val flows = arrayOf(titleFlow, sessionFlow)
        val channelFlow = merge(*flows)
        channelFlow.collect(StreamCollector(activity, 8))
    }
}
