/*
 * Checks the list rules of InfoAdapterData through a minimal String subclass that counts
 * onDataSequenceChanged calls. Added items go to the front. Adding an empty list or null does not
 * count as a change. removeAll reports whether anything matched, and replacing with null empties
 * the list.
 */
package ucux.app.info.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class InnerAdapterDataTest {

    private static class Section extends InnerAdapterData<String> {
        /**
         * Counts calls to onDataSequenceChanged; this count is the only hook state the assertions
         * read.
         */
        int sequenceChanges;

        @Override public int getItemViewType(int position) { return ITEM_VIEW_TYPE_COMMENT; }
        @Override public View getView(int position, View convertView, ViewGroup parent) { return null; }
        @Override protected void onDataSequenceChanged() { sequenceChanges++; }
    }

    @Test
    public void newItemsGoFirstAndOnlyRealChangesReorder() {
        Section s = new Section();
        s.addDatas(Arrays.asList("c1", "c2"));
        s.addData("new");
        // addData put "new" ahead of the two earlier items, so the newest item sits at position 0.
        assertEquals(Arrays.asList("new", "c1", "c2"), s.datas);
        assertEquals("new", s.getItem(0));
        assertEquals(2, s.sequenceChanges);

        s.addDatas(Collections.<String>emptyList());
        s.addDatas(null);
        // Adding an empty list or null leaves the count at 2, so neither counts as a change.
        assertEquals(2, s.sequenceChanges);

        assertTrue(s.removeAll(x -> x.startsWith("c")));
        assertEquals(1, s.getItemCount());
        s.replaceDatas(null);
        assertEquals(0, s.getItemCount());
        // Removing the two c items and then replacing with null raise the count by only one in
        // total, from 2 to 3.
        assertEquals(3, s.sequenceChanges);
        // On the now-empty list nothing can match, so removeAll reports false.
        assertFalse(s.removeAll(x -> true));
    }
}
