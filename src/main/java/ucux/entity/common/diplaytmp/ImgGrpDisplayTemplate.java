/*
 * Image-group template with title, subtitle, action, item list and a separate image-group action.
 * Its type code 1 matches the branch in UserExtraDetail.parseToTemplate that builds this class.
 */
package ucux.entity.common.diplaytmp;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ImgGrpDisplayTemplate extends BaseDisplayTemplate {
    public String Title;
    public String SubTitle;
    public String Action;
    public List<ImgGrpDisplayItem> Items;
    public String ImgGrpAction;

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getTemplateType() {
        return 1;
    }
}
