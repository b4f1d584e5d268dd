/*
 * Checks how SubAppWrapper turns sub-apps and categories into cells of a four-column grid. Each
 * item's elemSize code picks its span and view type, and unknown codes fall back to one column.
 * Titles, the edit entry, wrap lines and web pages take a full row of 4, and the fold cell takes
 * half a row.
 */
package ucux.app.v4.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;

public class SubAppWrapperTest {

    /**
     * Builds a sub-app with only elemSize set, since that is the only field the wrapper is tested
     * on here.
     */
    private static SubApp app(int elemSize) {
        SubApp a = new SubApp();
        a.setElemSize(elemSize);
        return a;
    }

    @Test
    public void elemSizeCodesPickLayoutAndSpanInFourColumnGrid() {
        List<SubApp> apps = new ArrayList<>();
        // Codes 0 and 99 are not among the sized codes, and are included to test the fallback.
        int[] codes = {11, 12, 14, 24, 0, 99};
        for (int c : codes) apps.add(app(c));
        List<SubAppWrapper> w = SubAppWrapper.convertSubAppList(apps);
        // In order: 11 spans 1, 12 spans 2, 14 and 24 span the full 4, and 0 and 99 fall back to
        // 1.
        int[] spans = {1, 2, 4, 4, 1, 1};
        for (int i = 0; i < codes.length; i++) {
            assertEquals("elemSize " + codes[i], spans[i], w.get(i).getSpanSize());
        }
        // Code 12 also selects the 1x2 item layout, not only the width of 2.
        assertEquals(SubAppWrapper.Companion.getVIEW_TYPE_LAYOUT_1X2(), w.get(1).getItemViewType());
        // A null list gives an empty result, not an exception.
        assertTrue(SubAppWrapper.convertSubAppList(null).isEmpty());
    }

    @Test
    public void titleEditWebPageWrapLineTakeFullRowAndFoldTakesHalf() {
        SubAppCategory cat = new SubAppCategory();
        SubAppWrapper title = SubAppWrapper.convertCategory(cat);
        assertTrue(title.isCategoryTitle());
        assertEquals(4, title.getSpanSize());
        assertEquals(4, SubAppWrapper.convertSubAppEdit().getSpanSize());
        assertEquals(4, SubAppWrapper.covertWrapLine().getSpanSize());
        // The URL and height are arbitrary; only the web-page flag and the full-row span are
        // checked.
        SubAppWrapper web = SubAppWrapper.convertWebPage("http://x", 300);
        assertTrue(web.isWebPage());
        assertEquals(4, web.getSpanSize());
        SubAppWrapper fold = SubAppWrapper.covertFoldSubApp(cat);
        assertTrue(fold.isFoldView());
        assertEquals(2, fold.getSpanSize());
    }
}
