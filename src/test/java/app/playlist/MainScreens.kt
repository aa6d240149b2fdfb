package app.playlist

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.at.MainActivity
import com.at.R
import com.google.android.material.navigation.NavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** Starts the main screen as Android does and lets its start-up work run. */
fun startMainActivity(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    return activity
}

/** Runs the main looper until [condition] holds; fails after 30 s (a slow machine loads classes on first use), naming [what]. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30000
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}

/** Lays [list] out on a phone-sized screen, so its rows have views. */
fun layOut(list: RecyclerView) {
    list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
        android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
}

/** The colour behind [view]: the nearest opaque ColorDrawable among it and its parents, else the theme's. */
private fun groundOf(view: android.view.View): Int {
    for (v in generateSequence(view) { it.parent as? android.view.View }) {
        (v.background as? android.graphics.drawable.ColorDrawable)?.color?.takeIf { android.graphics.Color.alpha(it) == 255 }?.let { return it }
    }
    return android.util.TypedValue().also { view.context.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
}

/** [text] reads on the colour behind it. */
fun assertReadable(text: android.widget.TextView) {
    org.junit.Assert.assertTrue(text.text.toString(), androidx.core.graphics.ColorUtils.calculateContrast(text.currentTextColor, groundOf(text)) >= 3.0)
}

/** [button]'s icon takes a tint that shows on the button's grey key. */
fun assertIconShows(button: android.widget.ImageView) {
    val key = button.context.obtainStyledAttributes(intArrayOf(android.R.attr.colorButtonNormal)).run { getColorStateList(0)!!.defaultColor.also { recycle() } }
    val icon = androidx.core.graphics.ColorUtils.compositeColors(button.imageTintList?.defaultColor ?: 0, key)
    org.junit.Assert.assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(icon, key) >= 3.0)
}

/** Runs the main looper for [millis] ms of real time, so that work answered off the main thread lands. */
fun settle(millis: Long) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
}

/** Picks the drawer's item [id] and lets what it starts run. */
fun tapDrawerItem(activity: MainActivity, id: Int) {
    activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(id, 0)
    ShadowLooper.idleMainLooper()
}

/** The dialog of type [T] that the main screen shows. */
inline fun <reified T : DialogFragment> shownDialog(activity: MainActivity): T =
    activity.supportFragmentManager.fragments.filterIsInstance<T>().single { it.dialog?.isShowing == true }

/** A long press at the row [from] of [list], moved by [rows] rows, then let go; [beforeEachMove] runs before each move step. */
fun longPressAndMove(list: RecyclerView, from: Int, rows: Int, beforeEachMove: () -> Unit = {}) {
    val row = list.findViewHolderForAdapterPosition(from)!!.itemView
    val x = row.width / 2f
    var y = row.top + row.height / 2f
    val down = SystemClock.uptimeMillis()
    list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    for (step in 1..rows * 4 + 1) {
        y += row.height / 4f
        beforeEachMove()
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
    list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** Every Compose node under [view] (each Compose root in it laid out first). */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
fun composeNodes(view: View): List<SemanticsNode> = when (view) {
    is RootForTest -> {
        view.measureAndLayoutForTest()
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        all(view.semanticsOwner.unmergedRootSemanticsNode)
    }
    is ViewGroup -> (0 until view.childCount).flatMap { composeNodes(view.getChildAt(it)) }
    else -> emptyList()
}
