/*
 * Contact card content with the Type field set to 11 that stores one URL under the JSON key Url.
 */
package ucux.entity.content;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VCardContent extends BaseContent implements Serializable{

    private static final long serialVersionUID = 3731773055585277344L;
    private String Url;

    public VCardContent() {
        this.Type = 11;
    }

    @JSONField(name = "Url")
    public String getUrl() {
        return Url;
    }

    @JSONField(name = "Url")
    public void setUrl(String url) {
        Url = url;
    }
}
