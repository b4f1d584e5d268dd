/*
 * Plain text entry with title, subtitle and action; SNO is exposed through getCptSNO, which
 * fastjson never reads or writes.
 */
package ucux.entity.common.diplaytmp;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.mgr.cpt.ISnoCpt;

public class NormalDisplayItem implements ISnoCpt {
    public int SNO;
    public String Title;
    public String SubTitle;
    public String Action;

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getCptSNO() { return SNO; }
}
