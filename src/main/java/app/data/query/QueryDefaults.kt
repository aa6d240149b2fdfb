/*
 * Forwards a query to a Queryable, passing null for each optional argument whose bit is set in a
 * mask, while table and callback are always passed through as given.
 */
package app.data.query

abstract class QueryDefaults {

    companion object {
        /**
         * Calls [Queryable.query], passing null for each optional argument whose bit is set in [mask].
         */
        @JvmStatic
        fun `query$default`(
            queryable: Queryable,
            table: String,
            columns: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
            groupBy: String?,
            having: String?,
            orderBy: String?,
            limit: String?,
            callback: (Any?) -> Unit,
            mask: Int,
            superCall: Any?
        ) {
            // Any non-null superCall stops the call with UnsupportedOperationException before the
            // query runs.
            if (superCall != null) {
                throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: query")
            }
            // Example: mask 0x6 sets bits 0x2 and 0x4, so columns and selection become null while
            // selectionArgs through limit pass unchanged.
            queryable.query(
                table,
                if ((mask and 0x2) != 0) null else columns,
                if ((mask and 0x4) != 0) null else selection,
                if ((mask and 0x8) != 0) null else selectionArgs,
                if ((mask and 0x10) != 0) null else groupBy,
                if ((mask and 0x20) != 0) null else having,
                if ((mask and 0x40) != 0) null else orderBy,
                if ((mask and 0x80) != 0) null else limit,
                callback
            )
        }
    }
}
