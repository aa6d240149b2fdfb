/*
 * Immutable pair of a title string and an image string, exposed as Java fields.
 */
package app.config

class TitleImage(@JvmField val title: String, @JvmField val image: String)
