/*
 * Template holding only a list of plain items; its type code 0 pairs with the last branch of
 * UserExtraDetail.parseToTemplate.
 */
package ucux.entity.common.diplaytmp;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NormalDisplayTemplate extends BaseDisplayTemplate {
    public List<NormalDisplayItem> Items;

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getTemplateType() {
        return 0;
    }
}
