/*
 * Carries an integer browse id, which is its only property.
 */
package app.core3

class ArtworkId(image: String, val browseId: Int, width: String?)
