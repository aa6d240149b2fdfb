// Stand-in for ShazamKit (not served): a recognition session on a catalog.
package sessions

import com.shazam.shazamkit.ShazamKitResult
import config.SessionConfig
import matching.Catalog

class Session private constructor(val catalog: Catalog, val config: SessionConfig) {
    companion object {
        @JvmStatic
        fun createSession(catalog: Catalog, config: SessionConfig): ShazamKitResult =
            ShazamKitResult.Success(Session(catalog, config))
    }
}
