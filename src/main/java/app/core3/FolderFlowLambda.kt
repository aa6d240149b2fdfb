package app.core3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class FolderFlowLambda(
    private val data: E4.c_2,
    private val params: String
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any>
    ) {
        val entries = mutableListOf<Any?>()
        when (val result = withContext(Dispatchers.IO) {
            FetchFolderLambda(data, params)()
        }) {
            is DbxFailure -> collector.emit(DbxFailureResult(error = result.error))
            is Success -> {
                entries.addAll(result.entries.entries)
                var cursor = result.entries.cursor
                var hasMore = result.entries.hasMore
                collector.emit(
                    EntriesChunk(entries = entries)
                )
                while (hasMore) {
                    when (val nextResult = withContext(Dispatchers.IO) {
                        FetchNextPageLambda(data, cursor)()
                    }) {
                        is DbxFailure -> collector.emit(
                            DbxFailureResult(
                                error = nextResult.error
                            )
                        )
                        is Success -> {
                            entries.addAll(nextResult.entries.entries)
                            cursor = nextResult.entries.cursor
                            hasMore = nextResult.entries.hasMore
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
