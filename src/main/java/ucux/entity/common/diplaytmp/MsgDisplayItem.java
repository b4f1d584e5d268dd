/*
 * Message-style display entry whose Cont string is parsed into an InfoContent the first time it is
 * asked for, and then cached.
 */
package ucux.entity.common.diplaytmp;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_stringKt;

import java.util.Date;

import ucux.entity.content.InfoContent;
import ucux.mgr.cpt.ISnoCpt;

public class MsgDisplayItem implements ISnoCpt {
    public int SNO;
    public String ThumbImg;
    public String Title;
    public String SubTitle;
    public String Action;
    public String Cont;
    public int ContType;
    public Date Date;

    /**
     * Cache filled by getRealContent; fastjson neither reads nor writes it.
     */
    @JSONField(serialize = false, deserialize = false)
    private InfoContent _realContentEntity;

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getCptSNO() { return SNO; }

    @JSONField(serialize = false)
    public InfoContent getRealContent(){
        // Parses at most once. When Cont is null or empty the result is null. When parsing fails,
        // the fallback is a new InfoContent whose description is the raw Cont. The cache is not
        // cleared if Cont is changed later.
        if(!Util_stringKt.isNullOrEmpty(Cont) && _realContentEntity == null) {
            try {
                _realContentEntity = FastJsonKt.toObject(Cont, InfoContent.class);
            } catch (Exception e) {
                e.printStackTrace();
                _realContentEntity = new InfoContent();
                _realContentEntity.setDesc(Cont);
            }
        }
        return _realContentEntity;
    }
}
