package app.events

/** EventBus event: the playing track's details were refreshed (loadNowPlaying); the player views show it again. */
class NowPlayingEvent
