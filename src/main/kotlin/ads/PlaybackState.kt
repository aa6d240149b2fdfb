package ads

/** The interstitial manager's state. */
class PlaybackState {
    companion object {
        /** When the app last went behind a dialog or a permission prompt, in ms. */
        @JvmField
        var lastPauseTime = 0L
    }
}
