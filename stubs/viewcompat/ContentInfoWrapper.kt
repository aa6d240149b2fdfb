// Stands for androidx.core ContentInfoCompat built from its API 31 implementation (the
// constructor is private).
package viewcompat

import shared.PlatformContentInfo

class ContentInfoWrapper(val compat: PlatformContentInfo)
