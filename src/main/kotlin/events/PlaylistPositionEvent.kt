package events

/** Posted on the EventBus when the position in the current playlist was stored (Options.playlistPosition). */
class PlaylistPositionEvent
