package ucux.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chart card shown in chat rows, system messages and home banners: titles, the rate circle
 * and its item grid, all bound from one ChartContent by bindValue (see SimpleChartContentView).
 */
public class ChartContentView extends SimpleChartContentView {

    public ChartContentView(Context context) {
        super(context);
    }

    public ChartContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
