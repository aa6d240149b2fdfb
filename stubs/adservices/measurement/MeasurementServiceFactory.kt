// Stands for ads-adservices' factory of the extension-services measurement backend (library
// internal): the extension services are not on this device, so it makes none.
package adservices.measurement

import android.content.Context

class MeasurementServiceFactory(val context: Context, val kind: Int) : (Context) -> Any? {
    override fun invoke(context: Context): Any? = null
}
