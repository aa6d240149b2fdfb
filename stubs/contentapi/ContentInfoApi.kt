// Stands for androidx.core ContentInfoCompat's API 31 helpers (package-private), as TargetHolder's
// ContentInfo builder uses them.
package contentapi

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

object ContentInfoApi {
    @JvmStatic
    fun createBuilder(data: ClipData, flags: Int): ContentInfo.Builder = ContentInfo.Builder(data, flags)

    @JvmStatic
    fun setLinkUri(builder: ContentInfo.Builder, uri: Uri?) {
        builder.setLinkUri(uri)
    }

    @JvmStatic
    fun setExtras(builder: ContentInfo.Builder, extras: Bundle?) {
        builder.setExtras(extras)
    }

    @JvmStatic
    fun setFlags(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }
}
