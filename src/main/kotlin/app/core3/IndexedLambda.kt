package app.core3

import app.chat.apiHost
import com.at.R
import com.at.components.options.Options

/** The lazy values and callbacks of the permission requests and CertPins' pinners, told apart by [kind]. */
class IndexedLambda(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // the rationale shown for each permission request code
        14 -> mapOf(
            25102 to RationaleInfo(R.string.storage_permission_rationale),
            25103 to RationaleInfo(R.string.storage_permission_rationale),
            25105 to RationaleInfo(R.string.record_audio_permission_rationale),
            25106 to RationaleInfo(R.string.record_audio_permission_rationale)
        )
        // the pinner of the chat service's host (RetrofitProvider): the primary pins
        22 -> CertPins.buildPinner(GenreCatalog2.apiHost.value, CertPins.primaryPins)
        // remembers that the storage rationale was shown
        else -> {
            Options.storageAccessRationaleAsked = true
            Unit
        }
    }
}
