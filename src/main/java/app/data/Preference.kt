/*
 * Holds one preference as a key paired with an optional Long value.
 */
package app.data

data class Preference(
    val key: String,
    val value: Long?
)
