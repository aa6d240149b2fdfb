package app.core3

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/** View helpers shared by the screens. */
object ViewUtils {
    /** The first nonzero bottom system inset seen, 0 until then. */
    @JvmField
    var lastBottomInset = 0

    /** The resolver of the code's hidden strings: the text comes back as it was given. */
    @JvmStatic
    fun g(text: String): String = text

    /** The view with [id] in [activity]; a missing one throws Resources.NotFoundException. */
    @JvmStatic
    fun requireView(activity: Activity, id: Int): View =
        activity.findViewById(id) ?: throw Resources.NotFoundException("No view with id 0x" + Integer.toHexString(id))

    /**
     * Makes [activity]'s window a full-screen overlay over the screen below: transparent, that
     * screen dimmed. Called before setContentView.
     */
    @JvmStatic
    fun setupOverlayWindow(activity: Activity) {
        val window = activity.window
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.7f)
    }

    /** Drops every pending callback and message of [handler]. */
    @JvmStatic
    fun clearHandler(handler: Handler) {
        handler.removeCallbacksAndMessages(null)
    }

    /** Drops every pending callback and message of [handler]. */
    @JvmStatic
    fun clearCallbacks(handler: Handler) {
        handler.removeCallbacksAndMessages(null)
    }
}
