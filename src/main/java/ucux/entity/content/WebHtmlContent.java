/*
 * HTML content with the Type field set to 14 that stores one markup string under the JSON key
 * Html.
 */
package ucux.entity.content;

import com.alibaba.fastjson.annotation.JSONField;

public class WebHtmlContent extends BaseContent {
    private String Html;

    public WebHtmlContent() {
        this.Type = 14;
    }

    @JSONField(name = "Html")
    public String getHtml() {
        return Html;
    }

    @JSONField(name = "Html")
    public void setHtml(String Html) {
        this.Html = Html;
    }
}
