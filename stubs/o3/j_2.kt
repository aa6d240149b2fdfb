// Stands for media3-ui PlayerControlView's private settings row holder (o3.j); e is its control view.
package o3

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class j_2(@JvmField val e: ControlView, itemView: View) : RecyclerView.ViewHolder(itemView)
