package ads

import android.view.ViewGroup
import app.ads.AdListenerAdapter
import app.playlist.waitFor
import com.at.MainActivity
import com.at.R
import com.google.android.gms.ads.AdRequest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The main screen's banner frame holds the AdMob banner; AdMob's no-fill falls back to AppLovin (no fill either). */
@RunWith(RobolectricTestRunner::class)
class BannerTest {
    @Test
    fun theBannerFrameHoldsTheBannerAndANoFillFallsBack() {
        InterstitialAds.bannerAdView = null
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = screen.get()
        // once AdMob has started, the ads start; the banner a second later
        waitFor("the banner") { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); InterstitialAds.bannerAdView != null }

        val banner = InterstitialAds.bannerAdView!!
        assertSame(activity.findViewById<ViewGroup>(R.id.adWrap), banner.parent)
        assertTrue(banner.adListener is AdListenerAdapter)

        // AdMob has no ad for the banner: the AppLovin banner is tried, which has none either.
        banner.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
        ShadowLooper.idleMainLooper()
        assertTrue(InterstitialAds.bannerLoaded)
        assertFalse(InterstitialAds.adWaiting)
        assertNull(InterstitialAds.appLovinAdView)
        assertFalse(activity.isFinishing)

        // A main screen made again (a new theme or language) gets a banner in its own frame.
        screen.recreate()
        waitFor("the new screen's banner") {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            InterstitialAds.bannerAdView?.parent === screen.get().findViewById<ViewGroup>(R.id.adWrap)
        }
    }
}
