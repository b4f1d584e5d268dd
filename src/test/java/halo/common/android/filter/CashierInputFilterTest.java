/*
 * Exercises CashierInputFilter by appending one typed string to the end of existing text. An
 * accepted input comes back unchanged and a rejected one comes back empty. The cases cover digits,
 * a single decimal point, a leading zero and at most two decimals.
 */
package halo.common.android.filter;

import static org.junit.Assert.assertEquals;

import android.text.SpannedString;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashierInputFilterTest {

    private final CashierInputFilter filter = new CashierInputFilter();

    /**
     * Passes the whole input as the source range and puts the insertion point at the end of dest,
     * so every case models typing after the current text.
     */
    private String type(String dest, String input) {
        return filter.filter(input, 0, input.length(), new SpannedString(dest), dest.length(), dest.length()).toString();
    }

    @Test
    public void acceptsAmountsWithUpToTwoDecimals() {
        assertEquals("5", type("12", "5"));
        assertEquals(".", type("12", "."));
        assertEquals("4", type("12.3", "4"));
    }

    @Test
    public void rejectsLettersSecondPointLeadingZeroAndThirdDecimal() {
        assertEquals("", type("12", "a"));
        assertEquals("", type("12.3", "."));
        // A point typed into empty text is rejected, and so is a digit typed after a lone "0".
        assertEquals("", type("", "."));
        assertEquals("", type("0", "5"));
        assertEquals("", type("12.34", "5"));
    }
}
