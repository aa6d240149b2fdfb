package app.channels

/** A channel tile (MultiTypeAdapter priority 2): its [name], its picture's [imagePath] and its [path]. */
class ItemModel(val name: String, val imagePath: String, val path: String)
