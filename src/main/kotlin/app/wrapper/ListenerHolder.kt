package app.wrapper

/** Carries the screen that a player reports back to (the cutter's [owner] activity). */
class ListenerHolder(@JvmField val owner: Any)
