package com.at

import app.core2.MainActionDispatcher
import app.core2.MainActivityClickListener
import app.core3.DialogHelper
import app.defaults.LazyValueProvider
import app.task.SwitchTask
import app.util.openMusicGenerator
import app.util.openPlaylistGenerator
import app.ui.dialogs.AboutDialogFragment
import app.ui.dialogs.ListDialogLauncher

/**
 * The main screen's drawer (res/menu/drawer.xml), options menu (res/menu/main.xml) and the action
 * bar's navigation icon (the drawer): each item runs the action that the code names for it.
 */
object MainMenus {
    @JvmStatic
    fun onItem(activity: MainActivity, id: Int): Boolean {
        // The drawer's icon tapped with the drawer open only closes it.
        val wasOpen = activity.hasOpenPanel()
        activity.closePanel()
        // What an item opens (the drawer too) is not left under the generator screens, which the action bar stays above.
        activity.closeGenerator()
        // Nor under the search screen; the search items show it, the drawer's icon opens the drawer.
        if (id != R.id.menu_search && id != R.id.menu_search_playlists && id != android.R.id.home)
            app.search.SearchButtonListener.close(activity)
        when (id) {
            // The panel is in the player: the drawer's Queue opens the player on it (the player's own button turns it off too).
            R.id.nav_queue -> {
                if (!com.at.components.options.Options.queue) MainActivityClickListener(activity, 5).onClick(null)
                activity.expandBottomSheet()
            }
            R.id.nav_import -> MainActionDispatcher(activity, 0).invoke()
            R.id.nav_local_tracks -> app.core3.PermissionHelper.requestStoragePermission(activity, { DialogHelper.showDialog(app.ui.dialogs.LocalTracksDialog(), activity, "local_tracks") }, 2)
            R.id.nav_youtube_login -> MainActivityClickListener(activity, 7).onClick(null)
            // The only item that opens a page: it shows in place of the open player, as a list opened elsewhere does.
            R.id.nav_dropbox -> {
                activity.collapseOpenPlayer()
                MainActivity.getSelectedPage()?.show(app.browser.FoldersFragment().apply { arguments = android.os.Bundle().apply { putInt("parameterFoldersType", 1) } }, true)
            }
            R.id.nav_recognition -> MainActionDispatcher(activity, 7).invoke()
            R.id.nav_lyrics -> MainActionDispatcher(activity, 20).invoke()
            R.id.nav_search_lyrics -> LazyValueProvider(5).invoke()
            R.id.nav_tag_editor -> LazyValueProvider(4).invoke()
            R.id.nav_playlistgen -> activity.openPlaylistGenerator()
            R.id.nav_musgen -> {
                activity.dismissDialogs()
                activity.openMusicGenerator()
            }
            R.id.nav_sleep_timer -> MainActionDispatcher(activity, 15).invoke()
            R.id.nav_settings -> MainActivityClickListener(activity, 3).onClick(null)
            R.id.nav_themes -> activity.startActivity(android.content.Intent(activity, com.at.ui.themes.ThemesActivity::class.java))
            R.id.nav_premium -> MainActivityClickListener(activity, 15).onClick(null)
            R.id.nav_submit -> MainActionDispatcher(activity, 14).invoke()
            R.id.nav_submit_radio -> app.util.openSubmitRadioActivity(activity)
            R.id.menu_search -> MainActivityClickListener(activity, 18).onClick(null)
            R.id.menu_search_playlists -> MainActivityClickListener(activity, 23).onClick(null)
            android.R.id.home -> if (!wasOpen) MainActivityClickListener(activity, 12).onClick(null)
            R.id.nav_battery -> DialogHelper.showDialog(app.ui.dialogs.ImageDialogFragment(), activity, "battery")
            R.id.nav_rate -> SwitchTask(8).run()
            R.id.nav_info -> ListDialogLauncher.showDialog(activity, activity.getString(R.string.info), activity.getString(R.string.info_text)) {}
            R.id.nav_licence -> app.data.showInfoDialog(activity)
            R.id.nav_about -> DialogHelper.showDialog(AboutDialogFragment(), activity, "about")
            R.id.menu_sign_out -> {
                activity.clearGoogleToken()
                activity.accountEmail = null
                activity.invalidateOptionsMenu()
            }
            else -> return false
        }
        return true
    }
}
