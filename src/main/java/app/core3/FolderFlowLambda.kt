package app.core3

import com.dropbox.core.v2.DbxClientV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class FolderFlowLambda(
    private val client: DbxClientV2,
    private val path: String
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any>
    ) {
        val entries = mutableListOf<Any?>()
        when (val result = withContext(Dispatchers.IO) {
            FetchFolderLambda(client, path)()
        }) {
            is DbxFailure -> collector.emit(DbxFailureResult(exception = result.exception))
            is Success -> {
                entries.addAll(result.result.entries)
                var cursor = result.result.cursor
                var hasMore = result.result.hasMore
                collector.emit(
                    EntriesChunk(entries = entries)
                )
                while (hasMore) {
                    when (val nextResult = withContext(Dispatchers.IO) {
                        FetchNextPageLambda(client, cursor)()
                    }) {
                        // A failed page ends the listing with the pages read before it.
                        is DbxFailure -> collector.emit(
                            DbxFailureResult(
                                exception = nextResult.exception
                            )
                        ).also { hasMore = false }
                        is Success -> {
                            entries.addAll(nextResult.result.entries)
                            cursor = nextResult.result.cursor
                            hasMore = nextResult.result.hasMore
                            collector.emit(
                                EntriesChunk(
                                    entries = entries
                                )
                            )
                        }
                    }
                }
            }
        }
    }

}
