package app.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.at.R

/** Row of a suggested question in the chat: a tap sends it (ActionClickListener kind 17). */
class QuestionViewHolder(val adapter: ChatAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val questionText: TextView = itemView.findViewById(R.id.question_text)
}
