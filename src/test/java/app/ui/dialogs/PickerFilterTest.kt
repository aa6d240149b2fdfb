package app.ui.dialogs

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.at.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Job 15: typing in the language/country picker narrows its list (SearchTextWatcher mode 1). */
@RunWith(RobolectricTestRunner::class)
class PickerFilterTest {
    @Test
    fun typingFiltersTheListBySubstringIgnoringCase() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val root = LinearLayout(context)
        val list = ListView(context).apply { id = R.id.dialog_list_special }
        val input = EditText(context)
        root.addView(list)
        root.addView(input)
        val items = arrayListOf(ListItem("France", "fr"), ListItem("Germany", "de"), ListItem("Frisian", "fy"))
        val adapter = FilterableTitleAdapter(context, R.id.item_text, items, false)
        list.adapter = adapter
        input.addTextChangedListener(SearchTextWatcher(root, 1))

        input.setText("FR")
        waitFor { adapter.count == 2 }
        assertEquals(listOf("fr", "fy"), (0 until adapter.count).map { adapter.getItem(it)!!.data })

        input.setText("")
        waitFor { adapter.count == 3 }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("filter did not publish")
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }
}
