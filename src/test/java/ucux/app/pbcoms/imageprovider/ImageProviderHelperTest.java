/*
 * Checks the chosen-image set kept by ImageProviderHelper. Items are matched by path, so a fresh
 * ImageItem with the same path counts as one already chosen. The last constructor argument caps
 * how many items may be chosen. Add, switch, contains and remove all run in one sequence on the
 * same helper. setChoiceItems with an over-long list throws and leaves the existing selection as
 * it was.
 */
package ucux.app.pbcoms.imageprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import org.junit.Test;

public class ImageProviderHelperTest {

    /**
     * Builds an item that carries only a path, because every assertion here compares items by path
     * alone.
     */
    private static ImageItem img(String path) {
        ImageItem i = new ImageItem();
        i.Path = path;
        return i;
    }

    @Test
    public void selectionIsByPathAndSwitchTogglesWithinTheCap() throws Exception {
        ImageProviderHelper h = new ImageProviderHelper(false, 0, null, 2);
        assertTrue(h.addChoiceItem(img("/a.jpg")));
        assertFalse(h.addChoiceItem(img("/a.jpg")));
        // /b.jpg is not chosen yet, so switch adds it and returns 1. Switching an item that is
        // already chosen removes it and returns -1.
        assertEquals(1, h.switchChoiceItem(img("/b.jpg")));
        assertEquals(1, h.containsChoiceItem(img("/b.jpg")));
        try {
            // /a.jpg and /b.jpg already fill the cap of 2, so this switch must throw instead of
            // adding.
            h.switchChoiceItem(img("/c.jpg"));
            fail("third image over a cap of 2 must be refused");
        } catch (Exception expected) {
        }
        assertEquals(-1, h.switchChoiceItem(img("/a.jpg")));
        // The list equals one built from a new item with the same path, which relies on ImageItem
        // equality following the path.
        assertEquals(Arrays.asList(img("/b.jpg")), h.getChoiceItems());
        assertTrue(h.removeChoiceItem(img("/b.jpg")));
        assertFalse(h.removeChoiceItem(img("/b.jpg")));
    }

    @Test
    public void setChoiceItemsOverCapLeavesSelectionUntouched() throws Exception {
        ImageProviderHelper h = new ImageProviderHelper(false, 0, null, 2);
        h.addChoiceItem(img("/a.jpg"));
        try {
            h.setChoiceItems(Arrays.asList(img("/x"), img("/y"), img("/z")));
            fail("over the cap");
        } catch (Exception expected) {
        }
        assertEquals(Arrays.asList(img("/a.jpg")), h.getChoiceItems());

        // The no-argument helper sets no cap, so all three items are accepted.
        ImageProviderHelper unlimited = new ImageProviderHelper();
        unlimited.setChoiceItems(Arrays.asList(img("/x"), img("/y"), img("/z")));
        assertEquals(3, unlimited.getChoiceItems().size());
    }
}
