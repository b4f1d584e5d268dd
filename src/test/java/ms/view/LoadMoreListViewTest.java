/*
 * Checks that LoadMoreListView calls its load-more listener once per page. A second idle scroll
 * state before the load completes starts nothing, and after onLoadMoreCompleted(true) the next
 * idle state loads again. The list has three rows in an 800dp-high activity, so its last row is on
 * screen.
 */
package ms.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The comment lists' load-more list: a scroll that settles at the end loads the next page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class LoadMoreListViewTest {

    @Test
    public void aScrollWhileAPageLoadsStartsNoSecondLoad() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreListView list = new LoadMoreListView(host);
        list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        host.setContentView(list);
        // Idling the main looper lets layout run, so the list knows its visible rows before the
        // scroll states arrive.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the lambda count loads.
        int[] loads = {0};
        list.setLoadMoreListener(() -> loads[0]++);

        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The load from the first idle state has not been completed yet, so this one must not
        // start a second.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);

        // Marks the pending load as done, which is what lets the next idle state load again.
        list.onLoadMoreCompleted(true);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
    }
}
