// Stands for androidx.core ContentInfoCompat.Compat31Impl (package-private), a wrapped platform
// ContentInfo.
package shared

import android.view.ContentInfo

class PlatformContentInfo(val info: ContentInfo)
