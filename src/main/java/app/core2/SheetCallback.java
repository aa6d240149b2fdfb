package app.core2;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.at.MainActivity;
import com.at.components.options.Options;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.core.AdHelper;
import app.core3.ViewUtils;
import ads.InterstitialAds;
import app.task.SwitchTask;

public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final MainActivity activity;

    public SheetCallback(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    /**
     * Slide handler. An offset of exactly 0 (closed, the artwork hidden) locks the pager; open, it takes
     * swipes, which move to the track swiped to (MainTabListener 0), except in full screen.
     */
    @Override
    public final void onSlide(View view, float offset) {
        MainActivity act = this.activity;
        ViewPager2 pager = act.playlistPager;
        if (pager != null) {
            ViewUtils.setLocked(pager, offset == 0.0f || act.getFullscreenMode());
        }
        act.reloadQueue();
        if (!Options.getPip()) {
            PlayerController.applyOffset(act.computePipBounds(false), offset, false);
        }
        float prev = act.slideOffset;
        // Offsets above 0.2 count as open: 0.25 gives 1 and 0.1 gives 0. The visibility work below
        // runs only when this value changes, not on every slide event.
        float next = offset > 0.2 ? 1.0f : 0.0f;
        act.slideOffset = next;
        if (prev != next) {
            boolean visible = next == 1.0f;
            act.setPlayerVisible(visible);
            if (visible) {
                AdHelper.pauseAds(act);
            } else {
                // Closing posts ActivityTask 9 to the main handler instead of running it inline.
                act.mainHandler.post(new ActivityTask(act, 9));
            }
        }
        act.onSlide(offset);
    }

    @Override
    public final void onStateChanged(View view, int state) {
        MainActivity act = this.activity;
        // Expanded and collapsed both show the slide
        // interstitial. Only expanded pauses ads, and only collapsed updates the bottom margin.
        if (state != BottomSheetBehavior.STATE_EXPANDED) {
            if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                InterstitialAds.showInterstitialAd(act, "slide");
                act.updateBottomMargin();
                // Closed: the floating video and the service's foreground state follow (ActivityTask 17).
                act.mainHandler.post(new ActivityTask(act, 17));
                // Closed: the video goes back from the full player (SwitchTask 26), and full screen ends (13).
                act.mainHandler.post(new SwitchTask(26));
                act.mainHandler.post(new SwitchTask(13));
            }
        } else {
            AdHelper.pauseAds(act);
            InterstitialAds.showInterstitialAd(act, "slide");
        }
    }
}
