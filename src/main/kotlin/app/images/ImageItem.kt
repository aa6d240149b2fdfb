package app.images

/**
 * An image tile (MultiTypeAdapter priority 1): its [name], the picture's [path] (a local file or an
 * https address) and its [type] ("trending_by_country", "main_playlist", "top_by_country", or
 * anything else for a plain picture).
 */
class ImageItem(val name: String, val path: String, val type: String)
