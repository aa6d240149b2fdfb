// Stands for androidx.core ContentInfoCompat.BuilderCompat (package-private), as TargetHolder
// implements it.
package viewcompat

import android.net.Uri
import android.os.Bundle

interface FlagHolder {
    fun build(): ContentInfoWrapper

    fun setUri(uri: Uri?)

    fun setExtras(extras: Bundle?)

    fun setFlags(flags: Int)
}
