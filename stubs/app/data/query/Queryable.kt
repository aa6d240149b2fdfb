// Stands for the unidentified SQL wrapper whose query QueryDefaults bridges (library internal): the
// rows of a query on the table, handed to the callback.
package app.data.query

interface Queryable {
    fun query(
        table: String, columns: Array<String>?, selection: String?, selectionArgs: Array<String>?,
        groupBy: String?, having: String?, orderBy: String?, limit: String?, callback: (Any?) -> Unit
    )
}
