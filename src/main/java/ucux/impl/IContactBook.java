/*
 * Address-book entry that combines sticky-header and sort keys with names, a head image, arrow and
 * selection state. Its display style is supplied through setAdapterStyle and setStickHeaderStyle,
 * and sourceType returns an integer kind.
 */
package ucux.impl;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 文件名： IContactBook
 */
public interface IContactBook extends IStickHeader,IContactSort{

     int SOURCE_TYPE_REAL_DATE = 0;

     int SOURCE_TYPE_MORE_MEMBER = 1;

    long getPrimaryKey();

    String getMainName();

    String getRemarkName();

    String getHead();

    void setAdapterStyle(IContactBookAdapterStyle adapterStyle);

    int getDefResId();

    boolean isShowArrow();

    void setOtherViewStyle(View view);

    /**
     * Both accessors map to the fastjson field isSelected, so reading and writing use the same
     * key.
     */
    @JSONField(name = "isSelected")
    boolean isSelected();

    @JSONField(name = "isSelected")
    void setSelected(boolean val);

    int sourceType();

    void setStickHeaderStyle(IStickHeader stickHeaderStyle);

    void setOtherView2Style(TextView otherView2);
}
