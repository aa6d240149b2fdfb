/*
 * Shows a chat prompt as a dialog without a title bar and with a transparent background. Its label
 * comes from a string resource of the owner activity followed by a thumbs-up. Its two areas are
 * wired to RewardAdClickListener with kinds 0 and 1.
 */
package app.ui.dialogs

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.at.R
import com.at.ui.chat.ChatActivity

class RatingDialogFragment(val chatActivity: ChatActivity) : androidx.fragment.app.DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        var actualGroup = group
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // Feature 1 is Window.FEATURE_NO_TITLE; it is requested here because a window
                // rejects features requested after its content is set.
                window.requestFeature(1)
            }
        }
        val dialog2 = getDialog()
        if (dialog2 != null) {
            val window2 = dialog2.window
            if (window2 != null) {
                window2.setBackgroundDrawable(ColorDrawable(0))
            }
        }
        val view = inflater.inflate(R.layout.dialog_chat_prompt, actualGroup, false)
        val dialog3 = getDialog()
        val ownerActivity = dialog3?.ownerActivity
        // Without a dialog or an owner activity the text is empty, so the label shows only the
        // thumbs-up.
        val promptText = ownerActivity?.getText(R.string.chat_prompt_text) ?: ""
        val textView = view.findViewById<TextView>(R.id.chat_prompt_label)
        if (textView != null) {
            textView.setText(promptText.toString() + " 👍")
        }
        // A view missing from the layout simply gets no listener.
        val firstArea = view.findViewById<View>(R.id.chat_prompt_first)
        if (firstArea != null) {
            firstArea.setOnClickListener(RewardAdClickListener(this, 0))
        }
        val secondArea = view.findViewById<View>(R.id.chat_prompt_second)
        if (secondArea != null) {
            secondArea.setOnClickListener(RewardAdClickListener(this, 1))
        }
        return view
    }
}
