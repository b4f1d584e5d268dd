/*
 * Adds no behaviour of its own: each constructor passes its arguments straight to
 * LuoSwipeItemLayout, so the layout acts exactly as that class does.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表项左滑显示菜单(删除等)：与 {@link LuoSwipeItemLayout} 相同。
 */
public class SwipeItemLayout extends LuoSwipeItemLayout {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
