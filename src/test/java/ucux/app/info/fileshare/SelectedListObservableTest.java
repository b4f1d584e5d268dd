/*
 * Checks that SelectedListObservable notifies observers with the current list only when the
 * selection really changes. It skips nulls and duplicates and keeps insertion order. replace(null)
 * clears the selection with one notification.
 */
package ucux.app.info.fileshare;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class SelectedListObservableTest {

    @Test
    public void notifiesOnlyWhenSelectionChangesAndKeepsItDuplicateFree() {
        SelectedListObservable<String> sel = new SelectedListObservable<>();
        final List<Object> seen = new ArrayList<>();
        // Each notification is copied into a new list, freezing the argument as it was at that
        // moment.
        sel.addObserver((o, arg) -> seen.add(new ArrayList<>((List<?>) arg)));

        sel.add("a");
        // Adding "a" a second time changes nothing, so there is still only one notification.
        sel.add("a");
        assertEquals(1, seen.size());

        // Of a, null, b, c and b, only b and c are new, so a single notification carries [a, b,
        // c].
        sel.addAll(Arrays.asList("a", null, "b", "c", "b"));
        assertEquals(2, seen.size());
        assertEquals(Arrays.asList("a", "b", "c"), seen.get(1));

        sel.addAll(Arrays.asList("a", "c"));
        // Re-adding present items and removing an absent one both leave the count at 2.
        sel.remove("zzz");
        assertEquals(2, seen.size());

        sel.remove("b");
        assertEquals(Arrays.asList("a", "c"), seen.get(2));

        // Clearing the two remaining items sends a fourth notification and leaves the selection
        // empty.
        sel.replace(null);
        assertEquals(4, seen.size());
        assertEquals(0, sel.getSelectedList().size());
    }
}
