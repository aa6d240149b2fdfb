package com.at.ui.themes

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import java.io.File

/** The themes list: a theme is picked from it; custom themes show a picture as background. */
class ThemeFragment : Fragment() {

    /**
     * Keeps the background of the custom theme [name]: the picture last picked is copied to
     * [target] (nothing when none was picked). [selector] is the list the choice came from; call
     * it off the main thread.
     */
    @Suppress("UNUSED_PARAMETER")
    fun applyCustomTheme(target: File, name: String, selector: selectors.SpeedSelector) {
        val picked = pickedPicture ?: return
        val context = context ?: return
        context.contentResolver.openInputStream(picked)?.use { input ->
            target.outputStream().use { input.copyTo(it) }
        }
    }

    /** Opens the system picker for a background picture. */
    fun pickBackground() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        @Suppress("DEPRECATION")
        startActivityForResult(intent, PICK_PICTURE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_PICTURE) pickedPicture = data?.data
    }

    companion object {
        private const val PICK_PICTURE = 6

        /** The picture last picked as background. */
        @JvmStatic
        var pickedPicture: Uri? = null
    }
}
