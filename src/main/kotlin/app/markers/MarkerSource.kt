package app.markers

import app.core3.ViewUtils

/**
 * Supplies ResultParser's page marker number [n]. The markers are hidden in the code (blank), so
 * the resolver hands back what it was given.
 */
class MarkerSource(private val n: Int) : () -> String {
    override fun invoke(): String = ViewUtils.g("")
}
