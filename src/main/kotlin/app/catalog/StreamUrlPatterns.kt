package app.catalog

import app.core3.ViewUtils

/** A part of a stream address that is swapped for another (hidden in the code: blank). */
object StreamUrlPatterns {
    @JvmField
    val oldValue: String = ViewUtils.g("")

    @JvmField
    val newValue: String = ViewUtils.g("")
}
