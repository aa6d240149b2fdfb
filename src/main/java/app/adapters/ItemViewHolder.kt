/*
 * Holds a grid cell's root view with its icon and title, looked up once when the holder is built.
 */
package app.adapters

import com.at.R

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(val root: View) : RecyclerView.ViewHolder(root) {

	val icon: AppCompatImageView = root.findViewById(R.id.icon)
	val title: TextView = root.findViewById(R.id.title)

}
