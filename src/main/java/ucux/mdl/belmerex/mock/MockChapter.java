/*
 * Supplies chapter rows to list-title widgets: image URL, title and description pass straight
 * through from public fields, which may be null, and every row uses the loading placeholder
 * drawable as its default image.
 */
package ucux.mdl.belmerex.mock;

import org.jetbrains.annotations.Nullable;

import ucux.mdl.common.widget.listtitle.ListTitleBaseData;
import ucux.mdl.belmerex.R;

/**
 * an Mock of BelmerexProject Chapter
 */
public class MockChapter implements ListTitleBaseData {
    public String ID;
    public String ImageUrl;
    public String Title;
    public String Desc;

    @Override
    public int getListTitleDefaultImage() {
        return R.drawable.ph_img_loading;
    }

    @Override
    @Nullable
    public String getListTitleImageUrl() {
        return ImageUrl;
    }

    @Override
    @Nullable
    public String getListTitleHeading() {
        return Title;
    }

    @Override
    @Nullable
    public String getListTitleDesc() {
        return Desc;
    }
}
