package model

/** A label with its icon: a string resource id and a drawable resource id. */
class IconLabel(@JvmField val string: Int, @JvmField val drawable: Int)
