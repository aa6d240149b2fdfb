package app.core3

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import l6.b_2
import l6.f_2
import l6.n_2
import l6.r_2
import l6.s_2
import l6.x_2

/**
 * The secondary constructor uses kind 0.
 */
class AssetFdLoader(val context: Context, val kind: Int) : s_2<Int, AssetFileDescriptor>, f_2<AssetFileDescriptor> {
    constructor(context: Context) : this(context, 0)

    override fun a(): Class<AssetFileDescriptor> = AssetFileDescriptor::class.java

    /**
     * model is a raw resource id; the returned descriptor is released through d.
     */
    override fun c(model: Int, theme: Resources.Theme?, resources: Resources): AssetFileDescriptor = resources.openRawResourceFd(model)

    override fun d(data: AssetFileDescriptor) = data.close()
    /**
     * kind 1 wraps this loader; any other kind builds without it.
     */
    override fun i(factory: x_2): r_2<Int, AssetFileDescriptor> = when (kind) {
        1 -> b_2(context, this)
        else -> n_2(context, 1)
    }
}
