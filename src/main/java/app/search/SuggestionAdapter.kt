/*
 * Binds Suggestion items to one of three row holders, and the holders hand taps back through
 * onItemClick. A new row's holder and layout come from SuggestionProvider.sharedSource when the
 * row is created, not from the view type. Rows therefore follow whichever source showSuggestions
 * set last. Binding fills the label and loads thumbnails with Glide only while ActivityUtils
 * reports the context alive. It sets the side action to the clear icon for HISTORY items and to
 * the link drawable otherwise. The items list can be swapped, as UpdateListLambda does.
 */
package app.search

import com.at.R

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.browser.ActionLambda2
import app.core3.ActivityUtils

class SuggestionAdapter(
    private val context: Context,
    var items: List<Suggestion>,
    val onItemClick: ActionLambda2,
    val onHistoryClick: (String) -> Unit,
    val onRemoveClick: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * Reads the row's bindingAdapterPosition instead of the position argument. It returns without
     * binding when that index falls outside items, for example RecyclerView.NO_POSITION (-1).
     */
    override fun onBindViewHolder(raw: RecyclerView.ViewHolder, position: Int) {
        val index = raw.bindingAdapterPosition
        val item = items.getOrNull(index) ?: return
        val share = R.drawable.ic_git_link
        val label = item.keyword
        val type = item.type

        when (raw) {
            is HistoryViewHolder -> {
                raw.label.text = label
                // The leading icon depends on the type. As an expression this when must cover
                // every SuggestionType, so a new type needs a branch here.
                val icon = when (type) {
                    SuggestionType.SEARCH -> R.drawable.ic_search_suggestion
                    SuggestionType.HISTORY -> R.drawable.ic_search_history
                    SuggestionType.SUGGESTION -> R.drawable.ic_search_keyword
                }
                raw.icon.setImageResource(icon)
                val action = if (type == SuggestionType.HISTORY) R.drawable.baseline_clear_24 else share
                raw.image.setImageResource(action)
            }
            is KeywordViewHolder -> {
                raw.label.text = label
                // Overwritten on every bind, so a recycled row does not keep the previous item's
                // playlist.
                raw.selected = item.source
                if (ActivityUtils.isAlive(context)) {
                    // Keyword thumbnails are center-cropped behind a placeholder. The listener
                    // gets this bind's index and can keep the loaded image out of the view.
                    com.bumptech.glide.Glide.with(context)
                        .load(items[index].thumbnail)
                        .dontAnimate()
                        .centerCrop()
                        .placeholder(R.drawable.art_placeholder)
                        .listener(ThumbnailLoadListener(this, index, context, raw))
                        .into(raw.thumbnail)
                }
                val action = if (type == SuggestionType.HISTORY) R.drawable.baseline_clear_24 else share
                raw.image.setImageResource(action)
            }
            is ShortcutViewHolder -> {
                raw.label.text = label
                if (ActivityUtils.isAlive(context)) {
                    // Shortcut icons are circle-cropped and skip Glide's disk cache, so they are
                    // not reused from disk across binds.
                    com.bumptech.glide.Glide.with(context)
                        .load(items[index].thumbnail)
                        .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .placeholder(R.drawable.art_placeholder)
                        .into(raw.icon)
                }
                // Applies the same clear-or-link rule as the other rows, to the button whose click
                // ShortcutViewHolder wired up.
                raw.itemView.findViewById<android.widget.ImageView>(R.id.shortcut_add_button)
                    .setImageResource(if (type == SuggestionType.HISTORY) R.drawable.baseline_clear_24 else share)
            }
        }
    }

    /**
     * Branches are tried in order. A LocalSuggestionSource gets keyword rows. Any other source
     * reporting isLocal gets KeywordViewHolder on the history layout. A remaining
     * RemoteSuggestionSource gets shortcut bubbles. A null or other source falls through to
     * HistoryViewHolder. So a RemoteSuggestionSource whose isLocal is true lands in the second
     * branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val source = SuggestionProvider.sharedSource
        return when {
            source is LocalSuggestionSource -> {
                val rowView = inflater.inflate(R.layout.activity_search_suggestion_keyword, parent, false)
                KeywordViewHolder(this, rowView)
            }
            source != null && source.isLocal -> {
                val rowView = inflater.inflate(R.layout.activity_search_suggestion_history, parent, false)
                KeywordViewHolder(this, rowView)
            }
            SuggestionProvider.sharedSource is RemoteSuggestionSource -> {
                val rowView = inflater.inflate(R.layout.activity_search_shortcut_bubble, parent, false)
                ShortcutViewHolder(this, rowView)
            }
            else -> {
                val rowView = inflater.inflate(R.layout.activity_search_suggestion_list, parent, false)
                HistoryViewHolder(this, rowView)
            }
        }
    }
}
