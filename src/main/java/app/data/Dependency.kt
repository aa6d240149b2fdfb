/*
 * Records one work item id together with the prerequisite id it depends on.
 */
package app.data

class Dependency(
    val workSpecId: String,
    val prerequisiteId: String
)
