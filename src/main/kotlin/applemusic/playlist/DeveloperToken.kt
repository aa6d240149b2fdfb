package applemusic.playlist

import app.core3.GenreCatalog2
import app.core3.ViewUtils

private val developerToken: Lazy<String> = lazy { ViewUtils.g("") }

/** The app's Apple Music developer token, which the code keeps hidden. */
val GenreCatalog2.authToken: Lazy<String>
    get() = developerToken
