/*
 * Overrides only measurement: the parent's height spec is replaced with an AT_MOST spec so large
 * that GridView sizes itself to all of its rows. The width spec passes through unchanged.
 */
package ms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that takes the full height of its rows instead of scrolling, for use inside a scrolling
 * parent (another list's row, a ScrollView).
 */
public class ExpandedGridView extends GridView {

    public ExpandedGridView(Context context) {
        super(context);
    }

    public ExpandedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the largest AT_MOST height makes the view measure all of its rows
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits,
        // so a larger size would spoil the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
