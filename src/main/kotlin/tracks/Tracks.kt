package tracks

import track.resolve.Track

object Tracks {
    /** The track of no position: nothing to play. */
    @JvmField
    val empty = Track()
}
