/*
 * Envelope holding a template type code and the template itself as a JSON string; parseToTemplate
 * turns that string into the matching BaseDisplayTemplate subclass.
 */
package ucux.entity.common.diplaytmp;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenrovio.integration.converter.FastJsonKt;

import ucux.mgr.cpt.ISnoCpt;

public class UserExtraDetail implements ISnoCpt {

    public int SNO;
    public int TemplateType;
    public String Template;
    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getCptSNO() { return SNO; }


    /**
     * Codes 3, 2, 1 and 0 select the tag, message, image-group and normal templates; any other
     * code returns null without parsing. The string is parsed again on each call and nothing is
     * cached.
     */
    public BaseDisplayTemplate parseToTemplate(){
        if(TemplateType == 3) {
            return FastJsonKt.toObject(Template, TagDisplayTemplate.class);
        } else if(TemplateType == 2) {
            return FastJsonKt.toObject(Template, MsgDisplayTemplate.class);
        } else if(TemplateType == 1) {
            return FastJsonKt.toObject(Template, ImgGrpDisplayTemplate.class);
        } else if(TemplateType == 0) {
            return FastJsonKt.toObject(Template, NormalDisplayTemplate.class);
        }

        return null;
    }
}
