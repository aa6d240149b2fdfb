package app.player

/**
 * Stand-in for media3-ui's internal playback-speed list adapter of PlayerControlView (no public
 * counterpart): the speeds offered, the one selected, the control view and its settings popup.
 */
class SpeedSelector(
    @JvmField val controlView: Any,
    @JvmField val speeds: Any,
    @JvmField var selectedIndex: Int,
    @JvmField val settingsWindow: android.widget.PopupWindow?,
)
