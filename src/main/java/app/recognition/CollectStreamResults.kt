/*
 * Collects every value from the given flow into a StreamCollector built on the streaming session,
 * and reports a SecurityException raised during collection instead of rethrowing it.
 */
package app.recognition

import collectors.StreamCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.core2.ErrorReporter
import streaming.StreamingSession

internal class CollectStreamResults(
    private val flow: Flow<Any>,
    private val session: StreamingSession
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            flow.collect(StreamCollector(session, 7))
        } catch (e: SecurityException) {
            ErrorReporter.report(e, *emptyArray())
        }
    }
}
