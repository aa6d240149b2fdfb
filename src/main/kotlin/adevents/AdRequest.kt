package adevents

/** A request for an ad; [key] names the placement it is for. */
class AdRequest(@JvmField val key: String)
