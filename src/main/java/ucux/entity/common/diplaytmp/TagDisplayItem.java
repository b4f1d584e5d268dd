/*
 * Tag entry with a title, font and background colour strings and an action; SNO feeds getCptSNO,
 * which fastjson neither writes nor reads.
 */
package ucux.entity.common.diplaytmp;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.mgr.cpt.ISnoCpt;

public class TagDisplayItem implements ISnoCpt {
    public int SNO;
    public String Title;
    public String FontColor;
    public String BackgroundColor;
    public String Action;

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getCptSNO() { return SNO; }
}
