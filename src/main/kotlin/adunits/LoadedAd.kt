package adunits

/** A loaded ad, kept until it is shown ([ad] is the network's own object). */
class LoadedAd(@JvmField val ad: Any?)
