/*
 * One image-group entry with a thumbnail and an action; getCptSNO exposes SNO for ISnoCpt and is
 * kept out of JSON in both directions.
 */
package ucux.entity.common.diplaytmp;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.mgr.cpt.ISnoCpt;

public class ImgGrpDisplayItem implements ISnoCpt {
    public int SNO;
    public String ThumbImg;
    public String Action;

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getCptSNO() { return SNO; }
}
