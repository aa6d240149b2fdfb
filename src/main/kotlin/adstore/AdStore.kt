package adstore

import adunits.LoadedAd

/** The preloaded ads, by their request's key; a later load for a key replaces the earlier one. */
class AdStore {
    @JvmField
    val ads = HashMap<String, LoadedAd>()
}
