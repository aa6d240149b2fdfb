package app.events

/** EventBus event: the lists on screen (the playlists tab) read their rows again. */
class ListRefreshEvent
