/*
 * Builds a one-row home menu in one of three layouts picked by the constructor's viewType: a
 * search bar (0), a two-button mode row (1), or the header (any other value). Click handlers are
 * attached once, when the row is created, and each gets this adapter and an index that tells its
 * button apart, so binding has nothing to do. showPrompt opens a suggestion screen through the
 * caller's activity.
 */
package app.adapters

import com.at.R
import app.header.HeaderClickAction
import app.header.HeaderViewHolder
import app.home.HomeFragment
import app.header.HeaderClickAction as ModeClickAction
import app.header.HeaderViewHolder as ModeViewHolder
import app.search.RemoteSuggestionSource as SearchFragment
import app.search.SuggestionProvider as SuggestionsFragment
import app.header.HeaderViewHolder as SearchViewHolder
import app.header.HeaderClickAction as MenuClickAction
import app.adapters.ActionClickListener as ClickAction
import app.core3.ActivityUtils as ContextUtils
import app.utils.Labels
import app.core3.ViewUtils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ui.BaseActivity
class MainMenuAdapter(var caller: HomeFragment?, private val viewType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Creates the header mode with no caller.
	 */
	constructor() : this(null, 2)

	/**
	 * caller must be non-null or the !! throws. If the activity is not an BaseActivity, nothing is shown.
	 */
	fun showPrompt() {
		// Only mode 0 checks ContextUtils.isValid before showing, and it passes a new
		// SearchFragment. Every other mode passes SuggestionsFragment(1) without that check.
		when (viewType) {
			0 -> {
				(caller!!.activity as? BaseActivity)?.let {
					if (ContextUtils.isValid(it)) {
						SuggestionsFragment.showSuggestions(it, SearchFragment())
					}
				}
			}
			else -> (caller!!.activity as? BaseActivity)?.let { SuggestionsFragment.showSuggestions(it, SuggestionsFragment(1)) }
		}
	}

	/**
	 * The type depends only on the adapter's mode, never on position, since each adapter holds a
	 * single row.
	 */
	override fun getItemViewType(position: Int): Int {
		return when (viewType) {
			0 -> {
				8
			}
			1 -> {
				10
			}
			else -> {
				1
			}
		}
	}

	override fun getItemCount(): Int {
		return when (viewType) {
			0 -> {
				1
			}
			1 -> {
				1
			}
			else -> {
				1
			}
		}
	}

	/**
	 * SearchViewHolder, ModeViewHolder and HeaderViewHolder are aliases of one class, and so are
	 * the three click-action names. The branches differ only in layout and in which views get
	 * listeners.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (this.viewType) {
			0 -> {
				val view = LayoutInflater.from(parent.context)
					.inflate(R.layout.item_menu_search, parent, false)
				val base = SearchViewHolder(view)

				view.findViewById<View>(R.id.search_box).setOnClickListener(MenuClickAction(this, 0))
				view.findViewById<View>(R.id.search_mic).setOnClickListener(MenuClickAction(this, 1))

				base
			}
			1 -> {
				val view = LayoutInflater.from(parent.context)
					.inflate(R.layout.item_menu_mode, parent, false)
				val base = ModeViewHolder(view)

				view.findViewById<View>(R.id.mode_one).setOnClickListener(ModeClickAction(this, 0))
				view.findViewById<View>(R.id.mode_two).setOnClickListener(ModeClickAction(this, 1))

				base
			}
			else -> {
				val view = LayoutInflater.from(parent.context)
					.inflate(R.layout.item_menu_header, parent, false)
				val base = HeaderViewHolder(view)

				view.findViewById<View>(R.id.queue).setOnClickListener(HeaderClickAction(this, 0))
				view.findViewById<View>(R.id.local).setOnClickListener(HeaderClickAction(this, 1))

				view.findViewById<TextView>(R.id.search).let {
					// Selected so that long text scrolls as a marquee
					it.isSelected = true
					it.text = Labels.headerText()
					// The mic listener receives the header's search TextView along with the
					// adapter.
					view.findViewById<View>(R.id.mic).setOnClickListener(ClickAction(5, this, it))
				}
				ViewUtils.setVisible(view.findViewById(R.id.drawer), false)
				base
			}
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Each menu row is static; nothing to bind.
	}
}
