/*
 * Holds an answer row's container, which the adapter empties and refills with one text view per
 * line; construction throws if the layout lacks an ImageView with the play id.
 */
package app.chat

import android.view.View
import com.at.R
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

class AnswerViewHolder(val adapter: ChatAdapter, itemView:View) : RecyclerView.ViewHolder(itemView) {
    val container: LinearLayout = itemView.findViewById(R.id.container)

    init {
        // the layout must contain the play button
        itemView.findViewById<View>(R.id.play) as ImageView
    }
}
