// Stands for Compose UI's AndroidFontResolveInterceptor_androidKt API 31 helper (internal to the
// library): `a.a(context)` reads the configuration's fontWeightAdjustment.
package R0

import android.content.Context
import android.os.Build

object n_2 {
    @JvmField
    val a = Api31()

    class Api31 {
        fun a(context: Context): Int =
            if (Build.VERSION.SDK_INT >= 31) context.resources.configuration.fontWeightAdjustment else 0
    }
}
