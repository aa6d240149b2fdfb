package app.events

/** EventBus event: the player sheet was shown, hidden, minimized or restored. */
class PlayerStateEvent
