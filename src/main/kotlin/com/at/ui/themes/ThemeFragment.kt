package com.at.ui.themes

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.adapters.ActionClickListener
import com.at.R
import com.at.components.options.Options
import themes.ThemeItem
import java.io.File

/** The themes list: a theme is picked from it; custom themes show a picture as background. */
class ThemeFragment : Fragment() {

    /** The themes that the pick (ActionClickListener 11) names: custom dark, custom light, and the background picture. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val items = listOf(ThemeItem(10), ThemeItem(11), ThemeItem(12))
        return ListView(inflater.context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, resources.getStringArray(R.array.theme_names))
            setOnItemClickListener { _, row, position, _ ->
                // A custom theme is named after its picture, so a new picture for the theme in use is a change.
                val item = if (position < 2) ThemeItem(items[position].themeId, pickedPicture?.toString() ?: Options.customTheme) else items[position]
                ActionClickListener(11, item, selectors.SpeedSelector(this@ThemeFragment, requireActivity())).onClick(row)
            }
        }
    }

    /**
     * Keeps the background of the custom theme [name]: the picture last picked is copied to
     * [target] (nothing when none was picked). [selector] is the list the choice came from; call
     * it off the main thread.
     */
    @Suppress("UNUSED_PARAMETER")
    fun applyCustomTheme(target: File, name: String, selector: selectors.SpeedSelector) {
        val picked = pickedPicture ?: return
        val context = context ?: return
        copying?.join()
        target.outputStream().use { app.core3.FileUtils.copyUriToStream(context, picked, it) }
        // Kept now: the other custom theme keeps this copy.
        pickedPicture = null
        // The main screen, made again with the theme before the copy ends, shows it now.
        com.at.BaseApplication.handler.post { com.at.BaseApplication.mainActivity?.showThemeBackground() }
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
        // A picker left with Back keeps the picture picked before. The picked link is read only while this screen
        // lasts, so the picture is copied now, under a name of its own, off the main thread (one in the cloud comes
        // slowly); a custom theme waits for the copy.
        if (requestCode == PICK_PICTURE && resultCode == android.app.Activity.RESULT_OK) data?.data?.let { uri ->
            val copy = File(requireContext().cacheDir, "picked${uri.toString().hashCode()}.jpg")
            val context = requireContext().applicationContext
            copying = kotlin.concurrent.thread { copy.outputStream().use { app.core3.FileUtils.copyUriToStream(context, uri, it) } }
            pickedPicture = Uri.fromFile(copy)
        }
    }

    companion object {
        private const val PICK_PICTURE = 6

        /** The picture last picked as background. */
        @JvmStatic
        var pickedPicture: Uri? = null

        /** The copy of the picture last picked, while it is made. */
        private var copying: Thread? = null
    }
}
