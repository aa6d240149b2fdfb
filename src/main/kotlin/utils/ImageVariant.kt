package utils

/**
 * The variant of the remote paywall images to show, or -1 for the plain ones. No variant is
 * chosen in this build.
 */
object ImageVariant {
    @JvmStatic
    var variant: Int = -1

    @JvmStatic
    fun current(): Int = variant
}
