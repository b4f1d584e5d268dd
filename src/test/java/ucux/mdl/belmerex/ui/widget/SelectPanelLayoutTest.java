/*
 * Checks the single-select grid panel. After binding three lines under a title, it lays the panel
 * out at 600 by 800, clicks cells and reads the selected model and each cell's selected flag.
 * clearSelect and setSelectData are each followed by a new layout before cell states are checked,
 * since the cells only show the change after that pass.
 */
package ucux.mdl.belmerex.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ucux.impl.ISingleLine;

@RunWith(RobolectricTestRunner.class)
public class SelectPanelLayoutTest {

    /**
     * A minimal line: the grid shows its title, and its id is the primary key.
     */
    private static ISingleLine line(final long id, final String title) {
        return new ISingleLine() {
            @Override public String getTitle() { return title; }
            @Override public long getPrimaryKey() { return id; }
        };
    }

    /**
     * A fixed exact size forces the RecyclerView to create its cells; without this pass the grid
     * would have no children to click or inspect.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 600, 800);
    }

    @Test
    public void tappingACellMovesTheSingleSelectionAndClearSelectDropsIt() {
        SelectPanelLayout panel = new SelectPanelLayout(RuntimeEnvironment.getApplication());
        List<ISingleLine> items = Arrays.asList(line(1, "Grade 1"), line(2, "Grade 2"), line(3, "Grade 3"));
        panel.bindDataList(items, "Grade");
        layout(panel);
        // Child 0 is the heading text passed to bindDataList, and child 1 is the grid.
        assertEquals("Grade", ((TextView) panel.getChildAt(0)).getText().toString());
        RecyclerView grid = (RecyclerView) panel.getChildAt(1);
        assertEquals(3, grid.getChildCount());
        assertEquals("Grade 2", ((TextView) grid.getChildAt(1)).getText().toString());

        grid.getChildAt(0).performClick();
        // The selection holds the same object that was bound, not a copy, which is why assertSame
        // is used.
        assertSame(items.get(0), panel.getMSelectData());
        grid.getChildAt(2).performClick();
        assertSame(items.get(2), panel.getMSelectData());
        // Clicking a second cell moves the single selection: cell 0 is no longer selected and only
        // cell 2 is.
        assertFalse(grid.getChildAt(0).isSelected());
        assertTrue(grid.getChildAt(2).isSelected());

        panel.clearSelect();
        layout(panel);
        // clearSelect sets the selected model to null, and after the re-layout no cell stays
        // selected.
        assertNull(panel.getMSelectData());
        assertFalse(grid.getChildAt(2).isSelected());

        // Selecting in code works like a tap: after layout, the cell for Grade 2 shows as
        // selected.
        panel.setSelectData(items.get(1));
        layout(panel);
        assertTrue(grid.getChildAt(1).isSelected());
    }
}
