/*
 * Plain holder of the four child views of one list row, for callers in this package to fill and
 * read.
 */
package ucux.app.views.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    ImageView iv_content_pic;
    TextView tv_content;
    LinearLayout ll_content_bg;
    View v_line;
}
