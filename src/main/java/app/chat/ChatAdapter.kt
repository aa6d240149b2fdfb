/*
 * Renders chat messages in a RecyclerView as three row kinds: user messages with a formatted time,
 * answers split into one white text view per line, and clickable questions. getItemViewType picks
 * the kind from the message class, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it, so all three must agree on the numbers 1, 2 and 3. For each answer
 * line the binder also tries to pull two names out of quoted or dashed text and passes them to an
 * ActionLambda2 built on the holder.
 */
package app.chat

import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.browser.ActionLambda
import app.browser.ActionLambda2
import app.core3.ScreenUtils
import app.core3.TextFormatter
import app.adapters.ActionClickListener
import com.at.R
import com.at.ui.chat.ChatActivity
import com.at.ui.chat.QuestionMessage
import java.text.DateFormat
import java.util.Date

class ChatAdapter(val activity: ChatActivity, val messages:ArrayList<ChatMessage>, val listener:MessageListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val horizontalMargin = ScreenUtils.dpToPx(activity, 16)
    val verticalMargin = ScreenUtils.dpToPx(activity, 4)
    private val titleTextSize = 16f
    val textSize = 12f
    private val maxBubbleWidth = ScreenUtils.dpToPx(activity,320);
    val maxTextWidth = ScreenUtils.dpToPx(activity,290);

    private val dateFormat: DateFormat = DateFormat.getDateTimeInstance()

    override fun getItemCount() = messages.size

    /**
     * Types are 1 for user, 2 for answer and 3 for question; any other message class falls back to
     * 2 and is drawn as an answer.
     */
    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        return when {
            message is UserMessage -> 1
            message is MusicDetails -> 2
            message is QuestionMessage -> 3
            else -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]

        when (holder.itemViewType) {
            1 -> {
                holder as UserViewHolder
                holder.title.text = message.content
                // The default locale date-time style is used, and the timestamp is read as
                // milliseconds since the epoch.
                holder.time.text = holder.adapter.dateFormat.format(Date(message.timestamp))
            }
            2 -> {
                holder as AnswerViewHolder
                // Recycled holders still carry the previous answer's line views, so those views
                // are removed before new ones are added.
                holder.container.removeAllViews()

                message.content.lines().forEach { line ->
                    TextView(holder.adapter.activity).apply {
                        // Each lazily matched **…** span is replaced by what
                        // TextFormatter::stripBold returns for it, and text outside the pairs is
                        // left as is.
                        val spannableString = SpannableString(Regex("\\*\\*(.*?)\\*\\*").replace(line, TextFormatter::stripBold))
                        Regex("\\*\\*(.*?)\\*\\*").replace(line, ActionLambda(spannableString, 18))
                        text = spannableString
                        setTextColor(Color.WHITE)
                        textSize = holder.adapter.titleTextSize
                        maxWidth = holder.adapter.maxBubbleWidth
                        linksClickable = true
                        autoLinkMask = Linkify.WEB_URLS
                        movementMethod = LinkMovementMethod.getInstance()
                    }.also {
                        holder.container.addView(it)
                    }

                    val assignProperties = ActionLambda2(holder, 6)
                    log("line = $line")

                    val regexes = arrayOf(
                        Regex("\\*\\*(.*?) - (.*?)\\*\\*"),
                        Regex("^\\d+\\.\\s*(?:\\*\\*)?\"(.*?)\".*?-\\s*(.*?)(?=[:.]|$)"),
                        Regex("\"(.*?)\" by (.*?)(?=[:.,]|$)"),
                        Regex("^\\d+\\.\\s*(?:\\*\\*)?\"(.*?)\".*?(?:(?<=\\*\\*)\\s*([^:]*))?(?=[:.]|$)"),
                        Regex("(.*?) - [\"'](.*?)['\"]\"$"),
                        Regex("\"(.*?)\" - (.*?)(?=[:.]|$)"),
                        Regex("^\\d+\\.\\s*([^-]+?)\\s+-\\s+\"?([^\".:]+)\"?(?:[:.]|$)")
                    )

                    // with more than one dash, only the text before the second dash is matched
                    val dashIndices = line.mapIndexedNotNull { index, char -> if (char == '-') index else null }
                    // Any '-' counts, including hyphens inside words. Example: '**Band - Song** -
                    // live - 2' is cut to '**Band - Song**', which the first pattern then matches.
                    val trim = if (dashIndices.size > 1) line.substring(0, dashIndices[1]).trim() else line

                    // the first pattern that matches supplies artist and track
                    regexes.firstNotNullOfOrNull { it.find(trim) }?.let { checkArtist1 ->
                        val artist = checkArtist1.groupValues[1].trim()
                        // What a group holds depends on the pattern: group 1 is the quoted title
                        // in patterns 2, 3, 4 and 6, but the text before the dash in 1, 5 and 7.
                        // Example: '2. "Song" - Band: note' matches pattern 2 and gives ("Song",
                        // "Band"). Pattern 4's second group is optional and yields an empty string
                        // when absent, and a line that no pattern matches makes no call.
                        val album = checkArtist1.groupValues[2].trim()
                        assignProperties(artist, album)
                    }
                }
            }
            3 -> {
                holder as QuestionViewHolder
                message as QuestionMessage
                holder.questionText.text = message.content
                // A new listener is set on every bind, replacing the one left from the row's
                // previous message.
                holder.itemView.setOnClickListener(ActionClickListener(17, this, message))
            }
        }
    }

    /**
     * getItemViewType only returns 1 to 3, so this adapter's own types never reach the else
     * branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            1 -> UserViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_user, parent, false))
            2 -> AnswerViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_ai, parent, false))
            3 -> QuestionViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_question, parent, false))
            else -> UserViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_user, parent, false))
        }
    }
}
