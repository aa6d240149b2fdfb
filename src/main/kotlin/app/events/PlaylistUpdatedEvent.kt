package app.events

/** EventBus event: the playing list changed; the screens showing it read it again. */
class PlaylistUpdatedEvent
