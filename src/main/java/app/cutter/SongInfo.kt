/*
 * Holds a song's title, artist and path; Serializable so it can be passed in bundles and intents.
 */
package app.cutter

import java.io.Serializable

class SongInfo(
    val title: String,
    val artist: String,
    val path: String,
) : Serializable
