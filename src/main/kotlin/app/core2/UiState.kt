package app.core2

import com.at.BaseApplication

/** What the main screen's layout allows right now. */
object UiState {
    /**
     * Whether the player sheet may be collapsed: the main screen exists and shows its normal layout
     * (not picture-in-picture, not the full-screen player).
     */
    @JvmStatic
    fun isSheetCollapsible(): Boolean {
        val activity = BaseApplication.mainActivity ?: return false
        return !activity.inPip && !activity.fullscreenMode
    }
}
