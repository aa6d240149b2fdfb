// Stand for private fields of served libraries that TaggedHolder's library kinds use:
// CoordinatorLayout's mLastInsets and mDrawStatusBarBackground, ProxyBillingActivityV2's result
// receiver (zzd, obfuscated `d`). They read and write the real fields by reflection.
package app.wrapper

import android.os.ResultReceiver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import com.android.billingclient.api.ProxyBillingActivityV2

private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }

internal var CoordinatorLayout.mLastInsets: WindowInsetsCompat?
    get() = field(CoordinatorLayout::class.java, "mLastInsets").get(this) as WindowInsetsCompat?
    set(value) = field(CoordinatorLayout::class.java, "mLastInsets").set(this, value)

internal var CoordinatorLayout.mDrawStatusBarBackground: Boolean
    get() = field(CoordinatorLayout::class.java, "mDrawStatusBarBackground").getBoolean(this)
    set(value) = field(CoordinatorLayout::class.java, "mDrawStatusBarBackground").setBoolean(this, value)

internal val ProxyBillingActivityV2.d: ResultReceiver?
    get() = field(ProxyBillingActivityV2::class.java, "zzd").get(this) as ResultReceiver?
