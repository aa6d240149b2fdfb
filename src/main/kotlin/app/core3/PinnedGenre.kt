package app.core3

import com.at.components.options.Options

/** The genre that the user pinned to the front of the genre grid. */
object PinnedGenre {
    /** The pinned genre's title resource id, 0 when none is pinned. */
    @JvmStatic
    fun titleRes(): Int = Options.pinnedGenre
}
