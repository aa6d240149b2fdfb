/*
 * Shows an untitled dialog on a transparent background with an image and a close link; tapping the
 * image goes to ClickActionHandler with action 2.
 */
package app.ui.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.at.R

class ImageDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val rootView = inflater.inflate( R.layout.app_dialog_fragment_image, container, false)

        // Disk caching is off for this resource, and the loading drawable is shown until the image
        // is set, without a transition animation.
        com.bumptech.glide.Glide.with(this)
            .load(R.drawable.app_image)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
            .placeholder(R.drawable.at_loading)
            .dontAnimate()
            .into( rootView.findViewById<ImageView>(R.id.logo) )
        rootView.findViewById<ImageView>(R.id.logo).setOnClickListener(ClickActionHandler(this, 2))

        with(rootView.findViewById<TextView>(R.id.close)) {
            setOnClickListener {
                // Dismissing while allowing state loss avoids an exception if the activity state
                // is already saved; the dismissal can then be lost on restore.
                dismissAllowingStateLoss()
            }
        }

        return rootView
    }
}
