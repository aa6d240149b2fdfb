package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import app.core3.TextFormatter;
import app.playlist.reorder.TouchHandler;
import kotlin.text.Regex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat's bold lines (ChatAdapter: the asterisks go, the words turn bold) and the search
 * field's clear icon (SearchScreenSetup: TouchHandler 2 with ActionLambda 6).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBoldAndSearchFieldTest {
    @Test
    public void boldMarkersAreStrippedAndTheWordsBecomeBold() {
        String line = "Try **Massive Attack** - **Teardrop** tonight";
        Regex bold = new Regex("\\*\\*(.*?)\\*\\*");
        SpannableString text = new SpannableString(bold.replace(line, TextFormatter::stripBold));
        bold.replace(line, new ActionLambda(text, 18));

        assertEquals("Try Massive Attack - Teardrop tonight", text.toString());
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(2, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals("Massive Attack", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("Teardrop", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
    }

    @Test
    public void aTouchOnTheClearIconEmptiesTheFieldAndOtherTouchesDoNot() {
        EditText field = new EditText(ApplicationProvider.getApplicationContext());
        android.graphics.drawable.ColorDrawable icon = new android.graphics.drawable.ColorDrawable();
        icon.setBounds(0, 0, 40, 40);
        field.setCompoundDrawables(null, null, icon, null);
        field.layout(0, 0, 400, 60);
        field.setText("calma");
        TouchHandler handler = new TouchHandler(2, new ActionLambda(field, 6), field);

        assertTrue(!handler.onTouch(field, up(100f)));
        assertEquals("calma", field.getText().toString());
        assertTrue(handler.onTouch(field, up(400f - field.getPaddingRight() - 20f)));
        assertEquals("", field.getText().toString());
    }

    private static MotionEvent up(float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 30f, 0);
    }
}
