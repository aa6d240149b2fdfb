/*
 * Immutable track metadata; urlId defaults to empty, with JVM overloads generated.
 */
package app.core3

class TrackInfo @JvmOverloads constructor(val duration: Int, val image: String, val title: String, val tags: String, val urlId: String = "")
