package app.playlist

import androidx.fragment.app.DialogFragment
import com.at.MainActivity
import com.at.R
import com.google.android.material.navigation.NavigationView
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

/** Picks the drawer's item [id] and lets what it starts run. */
fun tapDrawerItem(activity: MainActivity, id: Int) {
    activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(id, 0)
    ShadowLooper.idleMainLooper()
}

/** The dialog of type [T] that the main screen shows. */
inline fun <reified T : DialogFragment> shownDialog(activity: MainActivity): T =
    activity.supportFragmentManager.fragments.filterIsInstance<T>().single { it.dialog?.isShowing == true }
