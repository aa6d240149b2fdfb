package app.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import com.at.BaseApplication
import com.at.R

/** Toasts. */
object ToastHelper {
    /** Shows the string [resId] for [length] (a Toast length), from any thread. */
    @JvmStatic
    fun showToast(context: Context?, resId: Int, length: Int) {
        if (context == null) return
        show(context, if (length == Toast.LENGTH_SHORT) 0 else 1, context.getString(resId))
    }

    /** Shows the string [resId] short, from any thread. */
    @JvmStatic
    fun showToast(context: Context?, resId: Int) = showToast(context, resId, Toast.LENGTH_SHORT)

    /** Shows [text] long, from any thread. */
    @JvmStatic
    fun showMessage(context: Context?, text: String?) = show(context, 1, text)

    /** Shows the string [resId] long, from any thread. */
    @JvmStatic
    fun showMessage(context: Context?, resId: Int) {
        if (context == null) return
        show(context, 1, context.getString(resId))
    }

    /** Shows the string [resId] long, from any thread. */
    @JvmStatic
    fun showToastMessage(resId: Int) = showMessage(BaseApplication.appContext, resId)

    /** Says that something went wrong. */
    @JvmStatic
    fun showFailureToast() = showToast(BaseApplication.appContext, R.string.something_went_wrong, Toast.LENGTH_SHORT)

    /** Shows [text]; [length] 0 is short, anything else long. */
    @JvmStatic
    fun showToastText(context: Context?, length: Int, text: String?) {
        if (context == null || text.isNullOrEmpty()) return
        Toast.makeText(context, text, if (length == 0) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
    }

    /** Shows [text] briefly, from any thread (PlaylistImporter's errors come from the IO dispatcher). */
    @JvmStatic
    fun show(context: Context?, text: String?) = show(context, 0, text)

    /** Shows [text] ([length] 0 short, else long), from any thread: the toast goes to the main thread. */
    @JvmStatic
    fun show(context: Context?, length: Int, text: String?) {
        if (Looper.myLooper() == Looper.getMainLooper()) showToastText(context, length, text)
        else BaseApplication.handler.post { showToastText(context, length, text) }
    }

    /** The window type of a dialog drawn over other apps. */
    @JvmStatic
    val overlayWindowType: Int
        get() = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE

    /** The input dialog's body (layout dialog_input): (its text field, the whole layout). */
    @JvmStatic
    fun createInputLayout(context: Context): Pair<EditText, View> {
        val layout = LayoutInflater.from(context).inflate(com.at.R.layout.dialog_input, null)
        return Pair(layout.findViewById(com.at.R.id.dialog_input), layout)
    }

    /**
     * An input dialog titled [titleRes] whose field starts with [text] ([lines] lines, at most
     * [maxLength] characters); its button [okRes] hands the typed text to [onInput].
     * [kind] and [flags] are kept as the callers give them.
     */
    @JvmStatic
    fun show(
        context: Context, titleRes: Int, okRes: Int, onInput: (Any?) -> Any?, lines: Int, text: String,
        @Suppress("UNUSED_PARAMETER") kind: Int, maxLength: Int, @Suppress("UNUSED_PARAMETER") flags: Int,
    ) {
        val (input, layout) = createInputLayout(context)
        input.setLines(lines)
        input.setText(text)
        input.filters = arrayOf(android.text.InputFilter.LengthFilter(maxLength))
        androidx.appcompat.app.AlertDialog.Builder(context, dialogTheme)
            .setTitle(titleRes)
            .setView(layout)
            .setPositiveButton(okRes) { _, _ -> onInput(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, app.ui.dialogs.DialogActionListener(4))
            .show()
    }

    /** Shows the string [resId]; [length] 0 is short, anything else long; from any thread. */
    @JvmStatic
    fun show(context: Context?, resId: Int, length: Int) {
        if (context == null) return
        show(context, length, context.getString(resId))
    }

    /** Tells the user that something went wrong, with the app's context, from any thread. */
    @JvmStatic
    fun showError() {
        val context = BaseApplication.appContext ?: return
        show(context, 0, context.getString(R.string.something_went_wrong))
    }

    /**
     * Opens [url] in the browser (or the app that handles it); [newTask] starts it in a task of
     * its own. With no app to open it, the user is told.
     */
    @JvmStatic
    fun openUrl(context: Context, url: String, newTask: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            show(context, R.string.something_went_wrong, 0)
        }
    }

    /** Shows string resource [resId]; [length] 0 is short, anything else long. */
    @JvmStatic
    fun showResource(context: Context?, resId: Int, length: Int) {
        if (context == null) return
        showToastText(context, length, context.getString(resId))
    }

    /** Shows the string [resId] briefly, with the app's context. */
    @JvmStatic
    fun showToast(resId: Int) {
        val context = BaseApplication.appContext ?: return
        show(context, 0, context.getString(resId))
    }

    /** Shows [text]; [length] 0 is short, anything else long. */
    @JvmStatic
    fun show(context: Context?, text: String?, length: Int) = showToastText(context, length, text)

    /** The theme of the app's alert dialogs (`ThemeHelper.dialogTheme`). */
    @JvmStatic
    val dialogTheme: Int
        get() = com.at.R.style.AlertOverlay

    /** Shows [text] ([length] 0 short, else long); the same as [show]. */
    @JvmStatic
    fun showText(context: Context?, length: Int, text: String?) = show(context, length, text)

    /** Shows the string [resId] briefly, with the app's context. */
    @JvmStatic
    fun show(resId: Int) = show(BaseApplication.appContext, resId, 0)

    /** Tells the user that an action gave nothing back (the app's "something went wrong" message). */
    @JvmStatic
    fun showMessage() {
        val context = BaseApplication.appContext ?: return
        show(context, 0, context.getString(R.string.something_went_wrong))
    }

    /** Shows [text] briefly. */
    @JvmStatic
    fun showToast(context: Context?, text: String?) = show(context, 0, text)

    /** Shows string [resId] for [length] (0 short, 1 long). */
    @JvmStatic
    fun showToastRes(context: Context?, resId: Int, length: Int) {
        if (context == null) return
        show(context, length, context.getString(resId))
    }

    /** Shows [dialog] while [activity] is alive. */
    @JvmStatic
    fun showDialog(activity: android.app.Activity?, dialog: android.app.Dialog) {
        if (app.core3.ActivityUtils.isAlive(activity)) dialog.show()
    }

    /** Keeps the screen of [activity] on ([on]) or lets it turn off. */
    @JvmStatic
    fun toggleKeepScreenOn(activity: android.app.Activity, on: Boolean) {
        if (on) activity.window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else activity.window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** A blocked track is not shared: the user is told. */
    @JvmStatic
    fun showShareUnavailable() = show(R.string.share_unavailable)

    /** Shows the string [resId]. */
    @JvmStatic
    fun showMessage(resId: Int) = show(resId)

    /** Shows [text]. */
    @JvmStatic
    fun showText(context: Context?, text: String?) = show(context, 0, text)
}
