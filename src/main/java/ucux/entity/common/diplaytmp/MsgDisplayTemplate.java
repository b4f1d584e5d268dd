/*
 * Message template with title, subtitle, action and a list of MsgDisplayItem; type code 2 is what
 * parseToTemplate maps to this class.
 */
package ucux.entity.common.diplaytmp;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MsgDisplayTemplate extends BaseDisplayTemplate {
    public String Title;
    public String SubTitle;
    public String Action;
    public List<MsgDisplayItem> Items;

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getTemplateType() {
        return 2;
    }
}
