// Stands for an unidentified media library's track group (media3-like TrackGroup) with its id,
// read by the merged PurchaseListener; no served library was identified for it.
package tracks

class LanguageSettings(@JvmField val id: String)
