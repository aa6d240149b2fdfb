package app.core3

import com.at.R
import com.at.components.options.Options

/** The lazy values and callbacks of the permission requests, told apart by [kind]. */
class IndexedLambda(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // the rationale shown for each permission request code
        14 -> mapOf(
            25102 to RationaleInfo(R.string.storage_permission_rationale),
            25103 to RationaleInfo(R.string.storage_permission_rationale)
        )
        // remembers that the storage rationale was shown
        else -> {
            Options.storageAccessRationaleAsked = true
            Unit
        }
    }
}
