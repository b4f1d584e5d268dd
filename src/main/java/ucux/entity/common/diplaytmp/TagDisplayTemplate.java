/*
 * Tag template with title, subtitle, action and tag list; its type code 3 is the first case
 * checked by UserExtraDetail.parseToTemplate.
 */
package ucux.entity.common.diplaytmp;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TagDisplayTemplate extends BaseDisplayTemplate {
    public String Title;
    public String SubTitle;
    public String Action;
    public List<TagDisplayItem> Items;

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getTemplateType() { return 3;}
}
