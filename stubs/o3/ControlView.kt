// Stands for the private state of media3-ui's PlayerControlView that its settings adapters reach:
// the player (j0), the settings adapter (f), the settings window (k), the sub-adapters (g, i),
// the anchor (z) and the call that shows a sub-adapter (d). Only the merged library lambdas in
// ClickActionHandler (kinds 12-14) use it.
package o3

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView

class ControlView(context: Context) : FrameLayout(context) {
    @JvmField var j0: Any? = null
    @JvmField val f: SettingsAdapter = SettingsAdapter()
    @JvmField val k: PopupWindow = PopupWindow(context)
    @JvmField var g: RecyclerView.Adapter<*>? = null
    @JvmField var i: RecyclerView.Adapter<*>? = null
    @JvmField var z: View? = null

    /** Shows [adapter] in the settings window, anchored at [anchor]. */
    fun d(adapter: RecyclerView.Adapter<*>?, anchor: View?) {}

    /** The settings rows' sub-texts (j). */
    class SettingsAdapter {
        @JvmField val j: Array<String?> = arrayOfNulls(2)
    }
}
