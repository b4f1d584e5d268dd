/*
 * Checks that SubTopicItemDecoration, built with position 1, gives the item at that position a
 * bottom offset equal to the margin_view dimension and every other item a one-pixel bottom offset.
 * A three-item RecyclerView is measured and laid out first, so that real child views exist to pass
 * to getItemOffsets.
 */
package ucux.app.dns.base.topic;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ucux.app.R;

@RunWith(RobolectricTestRunner.class)
public class SubTopicItemDecorationTest {

    @Test
    public void specialPositionGetsGroupGapAndOthersOnePixel() {
        Context ctx = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(ctx);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(100, 20));
                return new RecyclerView.ViewHolder(v) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 3; }
        });
        // Measuring and laying out at 100x400 places all three 20-pixel rows, so getChildAt(0..2)
        // return real views rather than null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 100, 400);

        // The second argument, 1, is the position that gets the larger gap, which is why expected
        // holds gap at index 1.
        SubTopicItemDecoration deco = new SubTopicItemDecoration(ctx, 1);
        int gap = ctx.getResources().getDimensionPixelSize(R.dimen.margin_view);
        int[] expected = {1, gap, 1};
        for (int i = 0; i < 3; i++) {
            // Every side starts at 9, so the check shows that getItemOffsets sets left, top and
            // right to 0 as well as setting the bottom.
            Rect out = new Rect(9, 9, 9, 9);
            deco.getItemOffsets(out, rv.getChildAt(i), rv, new RecyclerView.State());
            assertEquals(new Rect(0, 0, 0, expected[i]), out);
        }
    }
}
