/*
 * Adapts a course for list-grid cells by mapping the inherited Pic, Title and Date to image,
 * heading and description, and adds a UI-only selection flag. The adapter getters and isSelect are
 * all kept out of fastjson reading and writing, so the JSON form matches the base course.
 */
package ucux.mdl.belmerex.viewmodel.course;

import com.alibaba.fastjson.annotation.JSONField;

import halo.common.util.Util_dateKt;

import org.jetbrains.annotations.Nullable;

import ucux.entity.sws.course.SwsCourse;
import ucux.mdl.common.widget.listgrid.ListGridData;
import ucux.mdl.belmerex.R;

public class SwsCourseVM extends SwsCourse implements ListGridData {
    /**
     * 是否被选中
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isSelect;

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getListTitleDefaultImage() {
        return R.drawable.ph_img_loading;
    }

    @JSONField(serialize = false, deserialize = false)
    @Nullable
    @Override
    public String getListTitleImageUrl() {
        return Pic;
    }

    @JSONField(serialize = false, deserialize = false)
    @Nullable
    @Override
    public String getListTitleHeading() {
        return Title;
    }

    @JSONField(serialize = false, deserialize = false)
    @Nullable
    @Override
    public String getListTitleDesc() {
        // The date is shown through friendlyString.
        return Util_dateKt.friendlyString(Date);
    }

}
