// Stands for Compose UI's FontFamilyResolverImpl (internal to the library): a font family
// resolver over the loader's context, made by the public createFontFamilyResolver.
package R0

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.createFontFamilyResolver

class g_2(loader: a_2, @JvmField val interceptor: b_2) {
    @JvmField
    val resolver: FontFamily.Resolver = createFontFamilyResolver(loader.context)
}
