/*
 * Styling strategy for contact rows: names taken from an untyped bean, a default image, an arrow
 * flag, and setup of two extra views.
 */
package ucux.impl;

import android.view.View;
import android.widget.TextView;

/**
 *
 * 文件名： IContactBookAdapterStyle
 */
public interface IContactBookAdapterStyle {

    String getMainName(Object bean);

    String getRemarkName(Object bean);

    int getDefResId();

    boolean isShowArrow();

    void setOtherViewStyle(View view);

    void setOtherView2Style(TextView otherView2);
}
