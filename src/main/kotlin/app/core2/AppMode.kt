package app.core2

/** Where the app is in its start: the main screen not up yet, or up and taking actions. */
enum class AppMode { STARTING, READY }
