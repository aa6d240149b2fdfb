package app.playlist

import com.at.MainActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** Starts the main screen as Android does and lets its start-up work run. */
fun startMainActivity(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    return activity
}

/** Runs the main looper until [condition] holds; fails after 5 s, naming [what]. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}
