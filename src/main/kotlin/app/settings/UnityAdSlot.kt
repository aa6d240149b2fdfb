package app.settings

/** The Unity Ads interstitial slot of the interstitial manager (PlaybackState.unityAdSlot). */
class UnityAdSlot {
    /** An ad is loaded in the slot and not shown yet. */
    @JvmField
    var loaded = false
}
