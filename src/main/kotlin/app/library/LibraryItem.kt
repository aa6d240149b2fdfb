package app.library

/** Something the user's library holds or takes in (ActionRunnable 1 syncs one). */
open class LibraryItem
