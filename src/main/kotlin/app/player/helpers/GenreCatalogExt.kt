package app.player.helpers

import app.core3.GenreCatalog2

/** The address of the genre feed the car's "trending" and "radio" items play from. */
fun GenreCatalog2.genreId(): String = cachedValueLowL.value as? String ?: ""

/** The address of the radio stations' list. */
fun GenreCatalog2.getCachedValueL(): String = cachedValueLowL.value as? String ?: ""
