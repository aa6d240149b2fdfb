package adevents

/** Told when a preloaded ad has loaded. */
interface AdLoadListener {
    fun onAdLoaded()
}
