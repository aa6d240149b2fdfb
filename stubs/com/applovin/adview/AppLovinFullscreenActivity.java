// Stands for the AppLovin SDK's fullscreen ad activity (not served); RunnableDispatcher kind 26 calls
// its obfuscated static `a(activity)`, an SDK callback with nothing to do without the SDK.
package com.applovin.adview;

public class AppLovinFullscreenActivity extends android.app.Activity {
    public static void a(AppLovinFullscreenActivity activity) {
    }
}
