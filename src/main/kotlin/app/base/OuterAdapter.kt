package app.base

import androidx.recyclerview.widget.RecyclerView

/**
 * The base of the adapters that fill a home section's list ([recyclerView]) with [items], one row
 * each; [mode] is the kind of section that made it.
 */
abstract class OuterAdapter(data: List<*>, @JvmField val recyclerView: RecyclerView?, @JvmField val mode: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val items: List<Any?> = data

    override fun getItemCount() = items.size
}
