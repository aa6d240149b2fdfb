/*
 * Opens the search screen: shows and animates its view, sizes the result list and sets up the
 * search field and the suggestion adapter. The field gets its initial text, its listeners and its
 * focus. Each button gets a SearchButtonListener with its own mode.
 */
package app.search

import com.at.R

import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browser.ActionLambda
import app.browser.ActionLambda2
import app.core3.FocusRunnable
import app.core3.ScreenUtils
import app.core3.ViewUtils
import app.playlist.reorder.TouchHandler
import app.ui.dialogs.ActionRunnable
import billing.BillingManager
import filter.QueryChangedAction
import app.ui.BaseActivity
import watchers.TextChangeWatcher

class SearchScreenSetup(
    private val host: BaseActivity,
    private val query: String,
    private val source: SuggestionSource?,
    private val suggestions: List<*>?
) {

    fun run() {
        val view = host.findViewById<View>(R.id.search_screen)
        ViewUtils.show(view)
        ViewUtils.animateIn(arrayOf(view), 0, 6)
        val secondaryView = host.findViewById<View>(R.id.suggestion1)
        ViewUtils.hide(secondaryView)
        ViewUtils.hide(host.findViewById(R.id.suggestion2))
        val recycler = host.findViewById<RecyclerView>(R.id.searchResults)
        val layoutParams = recycler.layoutParams
        // The list's parent must be a RelativeLayout, or this cast throws.
        val range = layoutParams as RelativeLayout.LayoutParams
        // The list leaves 54 dp at the bottom for premium users and 104 dp otherwise.
        val margin = if (BillingManager.isPremium()) {
            ScreenUtils.dpToPx(host, 54)
        } else {
            ScreenUtils.dpToPx(host, 104)
        }
        range.bottomMargin = margin
        val searchField = host.findViewById<EditText>(R.id.search_edit_frame)
        searchField.setText(query)
        // Places the cursor after the preset query text.
        searchField.setSelection(searchField.length())
        val queryAction = QueryChangedAction(recycler, host, searchField, 2)
        val drawable = searchField.compoundDrawables
        // Index 2 of compoundDrawables is the right-side drawable.
        val endDrawable = drawable[2]
        // The text watcher, and with it queryAction, and the touch handler are attached only when
        // that drawable exists.
        if (endDrawable != null) {
            // Invoked once now so the drawable matches the preset text before any change event.
            val key = ActionRunnable(8, searchField, endDrawable)
            key.invoke()
            searchField.addTextChangedListener(TextChangeWatcher(queryAction, key))
            searchField.setOnTouchListener(TouchHandler(2, ActionLambda(searchField, 6), searchField))
        }
        searchField.setOnEditorActionListener(SearchActionListener(host))
        searchField.requestFocus()
        // A focused field in a focused window gets FocusRunnable mode 1 on the next frame. Without
        // window focus it gets mode 0 after 3000 ms.
        if (searchField.hasWindowFocus()) {
            if (searchField.isFocused) {
                searchField.post(FocusRunnable(searchField, 1))
            }
        } else {
            searchField.postDelayed(FocusRunnable(searchField, 0), 3000L)
        }
        val view2 = host.findViewById<EditText>(R.id.search_edit_frame)
        // The hint is set to null when no source was given.
        view2?.hint = source?.title
        // A null suggestion list starts the adapter empty.
        @Suppress("UNCHECKED_CAST") val items = (suggestions ?: emptyList<Any?>()) as List<Suggestion>
        recycler.layoutManager = LinearLayoutManager(host)
        recycler.adapter = SuggestionAdapter(
            host,
            items,
            ActionLambda2(host, 5),
            TextInputHandler(host, 0),
            TextInputHandler(host, 1)
        )
        // All four buttons share SearchButtonListener, each with its own mode from 0 to 3.
        host.findViewById<View>(R.id.search_button).setOnClickListener(SearchButtonListener(host, 0))
        host.findViewById<View>(R.id.searchButton).setOnClickListener(SearchButtonListener(host, 1))
        host.findViewById<View>(R.id.suggestion_button1).setOnClickListener(SearchButtonListener(host, 2))
        host.findViewById<View>(R.id.suggestionButton).setOnClickListener(SearchButtonListener(host, 3))
    }
}
