package applemusic.playlist

import app.core3.ViewUtils

/**
 * The texts of the import's confirmation and the base of the Apple Music links. The code keeps
 * them hidden, so each is read through the resolver of hidden strings.
 */
object ImportLabels {
    /** Put before the storefront's name in the confirmation. */
    @JvmField val titleMessage: Lazy<String> = lazy { ViewUtils.g("") }

    /** The confirmation when the storefront's name could not be read. */
    @JvmField val defaultMessage: Lazy<String> = lazy { ViewUtils.g("") }

    /** The base of the Apple Music links. */
    @JvmField val lazyValue: Lazy<String> = lazy { ViewUtils.g("") }
}
