// Stands for an unidentified media library's track list (media3-like Tracks: its groups of
// tracks), which the merged PurchaseListener maps to ids; no served library was identified for it.
package media

class TrackSource(@JvmField val trackGroups: Groups) {
    class Groups(@JvmField val groups: List<Any?>)
}
