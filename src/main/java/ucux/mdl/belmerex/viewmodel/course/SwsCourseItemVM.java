/*
 * Adapts a course item for list-title rows by mapping the inherited Pic, Title and Date to the
 * row's image, heading and description. Each adapter getter sets serialize and deserialize to
 * false, so fastjson does not treat it as an extra JSON property.
 */
package ucux.mdl.belmerex.viewmodel.course;

import com.alibaba.fastjson.annotation.JSONField;

import halo.common.util.Util_dateKt;

import org.jetbrains.annotations.Nullable;

import ucux.entity.sws.course.SwsCourseItem;
import ucux.mdl.common.widget.listtitle.ListTitleBaseData;
import ucux.mdl.belmerex.R;

public class SwsCourseItemVM extends SwsCourseItem implements ListTitleBaseData {

    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getListTitleDefaultImage() {
        return R.drawable.ph_img_loading;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    @Nullable
    public String getListTitleImageUrl() {
        return Pic;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    @Nullable
    public String getListTitleHeading() {
        return Title;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    @Nullable
    public String getListTitleDesc() {
        // The description shows the date through friendlyString rather than as the raw value.
        return Util_dateKt.friendlyString(Date);
    }
}
