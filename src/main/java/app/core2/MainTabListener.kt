package app.core2

import android.os.Build
import android.view.View
import android.view.ViewGroup
import app.core3.ActivityUtils
import app.core3.PermissionHelper
import app.core3.ViewUtils
import app.events.ListRefreshEvent
import app.player.helpers.ServiceTask
import app.tabs.TabsManager
import ads.InterstitialAds
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService

/**
 * Page-change callback: kind 0 follows the player's playlist pager,
 * any other kind follows the main tabs.
 */
class MainTabListener(
    private val activity: MainActivity,
    private val kind: Int
) : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (this.kind) {
            0 -> {
                if (this.activity.isSheetExpanded() && !PlayerController.ignorePageChanges && !this.activity.fullscreenMode && !this.activity.inPip) {
                    val mainActivity = BaseApplication.mainActivity
                    if (ActivityUtils.isAlive(mainActivity)) {
                        if (Options.pip) {
                            // Keep the floating video aligned with the current playlist page
                            this.activity.playlistPager?.findViewWithTag<View>(Options.playlistPosition)?.let { view ->
                                val location = IntArray(2)
                                view.getLocationOnScreen(location)
                                this.activity.pipView?.x = (location[0] + this.activity.sidePadding).toFloat()
                            }
                        } else mainActivity?.updatePipPosition(true)
                    }
                }
            }
            else -> {}
        }
    }

    override fun onPageSelected(positionIndex: Int) {
        when (this.kind) {
            0 -> {
                if (!PlayerController.ignorePageChanges && !this.activity.fullscreenMode && !this.activity.inPip && !this.activity.wasLoaded) {
                    if (this.activity.isSheetExpanded()) {
                        if (Options.playlistPosition > positionIndex) {
                            if (PlayerController.allowPrevious) PlayerService.instance?.playPrevious()
                        } else if (Options.playlistPosition < positionIndex) this.activity.resumeService()
                        this.activity.updatePageControls(true)
                        if ((PlayerController.isPlayingVideo() || PlayerController.isPlayingStream()) && Build.VERSION.SDK_INT >= 25) {
                            if (Options.pip) {
                                if (this.activity.pipView != null) {
                                    this.activity.pipView?.visibility = View.INVISIBLE
                                }
                            } else {
                                PlayerService.instance?.let { playerServiceInstance ->
                                    if (PlayerService.overlayView != null) {
                                        PlayerService.overlayView?.findViewById<View>(R.id.titleTv)?.let { titleTv ->
                                            ViewUtils.setVisible(titleTv, false)
                                        }
                                    }
                                    PlayerService.mainHandler.postDelayed(ServiceTask(playerServiceInstance, 17), 1000L)
                                }
                            }
                            this.activity.mainHandler.postDelayed(ActivityTask(this.activity, 7), 1400L)
                        }
                    }
                    else  this.activity.updatePageControls(false)
                }
            }
            else -> {
                this.activity.rationaleCount++
                val tabLayout = TabsManager.tabLayout
                if (tabLayout != null)
                    // Nudge the icon and label of every tab apart by one pixel
                    for (tabIndex in 0 until tabLayout.tabCount) {
                        val tab = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(tabIndex) as ViewGroup
                        (tab.getChildAt(1).layoutParams as ViewGroup.MarginLayoutParams?)?.setMargins(0, 0, 0, 1)
                        tab.getChildAt(1).requestLayout()
                        val tabContent = ((tabLayout.getChildAt(0) as ViewGroup).getChildAt(tabIndex) as ViewGroup).getChildAt(0)
                        (tabContent.layoutParams as ViewGroup.MarginLayoutParams?)?.setMargins(0, 1, 0, 0)
                        tabContent.requestLayout()
                    }
                if (TabsManager.selectedTabId() != 2131887196) {
                    MainActivity.requestNotificationPermission(this.activity)
                }

                when (TabsManager.selectedTabId()) {
                    2131886205 -> MainActivity.replaceFragment(TabsManager.adapter?.pageFor(2131886205), HomePageFactory.instance)
                    2131886399 -> {
                        InterstitialAds.showInterstitialAd(this.activity, "tabs")
                        MainActivity.replaceFragment(TabsManager.adapter?.pageFor(2131886399), ExplorePageFactory.instance)
                    }
                    2131887270 -> {
                        MainActivity.replaceFragment(TabsManager.adapter?.pageFor(2131887270), PlaylistsPageFactory.instance)
                        ActivityUtils.postEvent(ListRefreshEvent())
                    }
                    2131887301 -> {
                        InterstitialAds.showInterstitialAd(this.activity, "tabs")
                        MainActivity.replaceFragment(TabsManager.adapter?.pageFor(2131887301), TopPageFactory.instance)
                    }
                    2131887196 -> {
                        InterstitialAds.showInterstitialAd(this.activity, "tabs")
                        PermissionHelper.requestStoragePermission(this.activity, MainActionDispatcher(this.activity, 5), 6)
                    }
                }
                this.activity.updateToolbarTitle(MainActivity.getSelectedPage()?.titleRes() ?: 0)
            }
        }
    }
}
