package app.tabs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The page of a tab whose own screen is not in the build yet: the tab's title (the string
 * [ARG_TITLE]) centred on an empty page.
 */
class TitlePageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(inflater.context)
        text.gravity = Gravity.CENTER
        val titleRes = arguments?.getInt(ARG_TITLE) ?: 0
        if (titleRes != 0) text.setText(titleRes)
        return text
    }

    companion object {
        const val ARG_TITLE = "title"

        /** The empty page titled with the string [titleRes]. */
        @JvmStatic
        fun newInstance(titleRes: Int): TitlePageFragment {
            val fragment = TitlePageFragment()
            fragment.arguments = Bundle().apply { putInt(ARG_TITLE, titleRes) }
            return fragment
        }
    }
}
