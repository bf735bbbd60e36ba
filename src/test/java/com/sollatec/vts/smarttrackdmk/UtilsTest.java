/*
 * Unit checks of the Utils helpers under Robolectric, which is needed for TextView and spans. They
 * cover boolean-string mapping, date reformatting, lenient number parsing, the data-age boundary
 * and two-line styled text.
 */
package com.sollatec.vts.smarttrackdmk;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.sollatec.vts.smarttrackdmk.constants.Constants;
import com.sollatec.vts.smarttrackdmk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void booleanStringsMapToOneZeroOrUnknown() {
        assertEquals(1, Utils.getIntValueOfBooleanString("true"));
        assertEquals(0, Utils.getIntValueOfBooleanString("false"));
        // Any text other than "true" or "false", such as "on", maps to -1.
        assertEquals(-1, Utils.getIntValueOfBooleanString("on"));
    }

    @Test
    public void serverDatesAreFormattedAndBadOnesGiveEmptyText() {
        // The input is year-month-day with a 24-hour clock, so "21:45" becomes "09:45 PM" under
        // the hh:mm a output pattern. Input in another layout, or null, gives empty text rather
        // than an exception.
        assertEquals("17 Dec 09:45 PM", Utils.getFormattedDate("2026-12-17 21:45:00", "dd MMM hh:mm a"));
        assertEquals("", Utils.getFormattedDate("17/12/2026", "dd MMM hh:mm a"));
        assertEquals("", Utils.getFormattedDate(null, "dd MMM hh:mm a"));
    }

    @Test
    public void numbersThatDoNotParseCountAsZero() {
        assertEquals(42.7, Utils.parseDoubleFromString("42.7"), 0);
        // Empty and non-numeric text both give 0 instead of throwing.
        assertEquals(0, Utils.parseDoubleFromString(""), 0);
        assertEquals(0, Utils.parseDoubleFromString("n/a"), 0);
    }

    @Test
    public void dataIsOlderOnceTheLoadTimeHasPassed() {
        long now = Utils.getCurrentTimeMills();
        // A time exactly DEFAULT_DATA_LOAD_TIME old counts as older, while one a second younger
        // does not. The boundary is therefore inclusive.
        assertFalse(Utils.isDataOlder(now - Constants.DEFAULT_DATA_LOAD_TIME + 1000));
        assertTrue(Utils.isDataOlder(now - Constants.DEFAULT_DATA_LOAD_TIME));
    }

    @Test
    public void lastWordGoesOnANewLineWithTheFirstPartStyled() {
        TextView textView = new TextView(RuntimeEnvironment.getApplication());

        // "120 km/h" is split at its last space into "120\nkm/h". The bold span ends at index 3,
        // the end of "120", and the 1.5 size change covers the same part. The later call with
        // "MH01AB1234" has no space, so the text stays whole.
        Utils.setLastWordOnNewLine(textView, "120 km/h", true, true, 1.5f);
        Spanned text = (Spanned) textView.getText();
        assertEquals("120\nkm/h", text.toString());
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(3, text.getSpanEnd(bold));
        assertEquals(1.5f, text.getSpans(0, 3, RelativeSizeSpan.class)[0].getSizeChange(), 0);

        Utils.setLastWordOnNewLine(textView, "MH01AB1234", true, false, 0);
        assertEquals("MH01AB1234", textView.getText().toString());
    }
}
