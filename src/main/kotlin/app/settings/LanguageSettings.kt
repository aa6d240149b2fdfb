package app.settings

/** The Unity Ads interstitial slot of the interstitial manager (PlaybackState.languageSettings). */
class LanguageSettings {
    /** An ad is loaded in the slot and not shown yet. */
    @JvmField
    var loaded = false
}
