package app.core3

/**
 * The ad refresh tier of the build. A faster tier shows interstitials more often (AdConfig: 60,
 * 120 or 180 s and 2, 3 or 4 actions); none is on in this build, so AdConfig takes 420 s and 6.
 */
object RefreshTier {
    const val fastest = false
    const val fast = false
    const val medium = false
}
