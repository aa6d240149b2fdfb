package app.player.helpers

import app.core3.GenreCatalog2
import com.at.player.PlayerService

/** The address that the car's "trending" or "radio" item, the one it opened last, was loaded from. */
fun GenreCatalog2.genreId(): String =
    if (PlayerService.instance?.parentMediaId == "radio") getCachedValueL() else app.playlist2.PlaylistHelper.getDefaultUrl()
