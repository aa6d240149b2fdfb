// Stands for media3's TrackSelectionParameters.Builder as R8 left it (z2.i): its fields and
// helpers are set directly. It wraps the real builder from the current parameters.
package z2

import androidx.media3.common.TrackSelectionParameters

class i(parameters: TrackSelectionParameters) {
    @JvmField val builder: TrackSelectionParameters.Builder = parameters.buildUpon()

    /** clearOverridesOfType. */
    fun a(trackType: Int) { builder.clearOverridesOfType(trackType) }

    /** Enables the track type again (setTrackTypeDisabled(type, false)). */
    fun d(trackType: Int) { builder.setTrackTypeDisabled(trackType, false) }

    /** setPreferredTextLanguages. */
    fun c(languages: Array<String>) { builder.setPreferredTextLanguages(*languages) }

    /** The ignored text selection flags. */
    var r: Int = 0
        set(value) { field = value; builder.setIgnoredTextSelectionFlags(value) }

    /** Whether an undetermined text language is selected. */
    var q: Boolean = false
        set(value) { field = value; builder.setSelectUndeterminedTextLanguage(value) }
}
