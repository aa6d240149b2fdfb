package app.core3

import unnamed.SettingsValueSupplier

/**
 * The categories that the playlists search suggests (MainActivityClickListener 23): the home tiles,
 * the genres and the languages, each a picture and a title (SettingsValueSupplier 22).
 */
val GenreCatalog.lazyPlaylists: Lazy<List<ArtworkInfo>> get() = suggestionCategories

@Suppress("UNCHECKED_CAST")
private val suggestionCategories = lazy(SettingsValueSupplier(22)) as Lazy<List<ArtworkInfo>>
