package app.events

/** EventBus event: the playing track was read again (loadNowPlaying); the player views show it. */
class NowPlayingEvent
