/*
 * Acts as a two-argument callback whose behaviour is picked by kind. Kind 0 handles a tapped row
 * in a FolderBrowser. Kind 5 passes a picked suggestion on and closes the search UI. Every other
 * kind builds an artist and song card and appends it to an AnswerViewHolder's container. The owner
 * is cast to a different type in each branch, so the kind given at construction must match what
 * owner really is.
 */
package app.browser

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.at.R
import com.at.components.GradientBorderLinearLayout
import app.chat.AnswerViewHolder
import app.playlist2.Playlist
import app.core3.TextFormatter
import app.search.SuggestionProvider as PlaylistPicker
import app.adapters.ActionClickListener
import app.text.StringFormatter as TextJoiner
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
class ActionLambda2(
    val owner: Any,
    val kind: Int
) : (Any?, Any?) -> Any? {

    /**
     * Passes its first argument on as owner and drops the middle Int, while kind keeps its
     * meaning.
     */
    constructor(owner: kotlin.jvm.internal.DefaultConstructorMarker, unused: Int, kind: Int) : this(owner, kind)

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val browser = owner as FolderBrowser
                // The second argument is the row position, and any negative position is ignored,
                // so nothing opens.
                val position = second as Int
                if (position >= 0) {
                    val adapter = browser.adapter
                    // With no adapter there are no rows to look up, so the tap is dropped.
                    if (adapter != null) {
                        val item = adapter.items[position]
                        // Folders are opened for browsing, and any other row type starts playback
                        // from this row.
                        if (item.type == BrowserType.FOLDER) {
                            browser.openFolder(item.path)
                        } else {
                            adapter.playFromPosition(position, item.path)
                        }
                    }
                }
                return Unit
            }
            5 -> {
                val name = first as String
                // The playlist may be null. Both values go to the shared suggestion source only if
                // one is set.
                val playlist = second as Playlist?
                PlaylistPicker.sharedSource?.onSuggestionClick(name, playlist)
                // What a row opens (a genre's list too, which is no search) is not left under the open player.
                com.at.BaseApplication.mainActivity?.collapseOpenPlayer()
                // In this branch owner must be an AppCompatActivity, unlike in the other branches.
                app.search.SearchButtonListener.close(owner as androidx.appcompat.app.AppCompatActivity)
                return Unit
            }
            else -> {
                val artist = first as String
                val song = second as String

                val holder = owner as AnswerViewHolder

                // Artist and song are each normalized, simplified and trimmed, then joined into
                // one text that is used both on the card and by its click handler.
                val displayText = TextJoiner.join(
                    " ",
                    TextFormatter.simplify(TextFormatter.normalize(artist, false)).trim().toString(),
                    " - ",
                    TextFormatter.simplify(TextFormatter.normalize(song, false)).trim().toString()
                )

                val adapter = holder.adapter
                val activity = adapter.activity

                val card = GradientBorderLinearLayout(activity)
                // A generated id is needed because the spacer below constrains its start to the
                // card's end by this id.
                card.id = View.generateViewId()
                card.setOnClickListener(
                    ActionClickListener(18, adapter, displayText)
                )

                val contentLayout = ConstraintLayout(activity)

                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the container's
                // width. Its bottom margin is twice verticalMargin, for example 16 for a margin of
                // 8, which spaces out stacked cards.
                val cardParams = LinearLayout.LayoutParams(-1, -2)
                val margin = adapter.verticalMargin
                cardParams.setMargins(
                    0, 0, 0, margin * 2
                )
                contentLayout.layoutParams = cardParams

                // The card wraps its content, is inset by verticalMargin above and below, and
                // starts at the parent's start edge, since 0 is the parent id.
                val cardContentParams = LayoutParams(-2, -2).apply {
                    setMargins(0, margin, 0, margin)
                    startToStart = 0
                }
                card.layoutParams = cardContentParams

                // The title is the localized prefix followed by the joined text, drawn in white at
                // the adapter's text size and capped at its maximum text width.
                val titleView = TextView(activity).apply {
                    text = context.getString(
                        R.string.playlist_song_artist
                    ) + displayText
                    setTextColor(Color.WHITE)
                    textSize = adapter.textSize.toFloat()
                    maxWidth = adapter.maxTextWidth
                    layoutParams = LayoutParams(-2, -2).apply {
                        setMargins(
                            adapter.horizontalMargin,
                            margin,
                            adapter.horizontalMargin,
                            margin
                        )
                    }
                }
                card.addView(titleView)

                val spacer = View(activity)
                // A zero width lets the constraints size the spacer, which sits at the top and
                // begins where the card ends.
                val spacerParams = LayoutParams(0, -2).apply {
                    topToTop = 0
                    startToEnd = card.id
                }
                spacer.layoutParams = spacerParams
                contentLayout.addView(spacer)

                contentLayout.addView(card)
                // Each call adds one more row to the holder's container, and no earlier row is
                // removed.
                holder.container.addView(contentLayout)
                return Unit
            }
        }
    }
}
