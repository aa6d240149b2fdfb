/*
 * Pairs a work spec id with the progress Data reported for it.
 */
package app.data

class WorkSpecProgress(
    val workSpecId: String,
    val progress: androidx.work.Data,
)
