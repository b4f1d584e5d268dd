/*
 * Link content with the Type field set to 8 that holds a URL and a list of web page items. It can
 * be turned into one WebPageContent.
 */
package ucux.entity.content;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MultiWebPageContent extends BaseContent {
    private String Url;

    public List<WebPageContent> MsgList;

    public MultiWebPageContent() {
        this.Type = 8;
    }


    @JSONField(name = "Url")
    public String getUrl() {
        return Url;
    }

    @JSONField(name = "Url")
    public void setUrl(String url) {
        Url = url;
    }

    @JSONField(serialize = false)
    public WebPageContent ToWebPageContent() {
        WebPageContent content = new WebPageContent();
        String desc = getDesc();

        // A null or empty desc is copied as it is. Otherwise tabs, newlines and carriage returns
        // are deleted, so "a\nb" becomes "ab".
        if (TextUtils.isEmpty(desc)) {
            content.setDesc(desc);
        } else {
            desc = desc.replaceAll("[\\t\\n\\r]", "");
            content.setDesc(desc);
        }

        // Only the URL, title, thumbnail and cleaned desc are copied; MsgList is not.
        content.setUrl(getUrl());
        content.setTitle(getTitle());
        content.setThumbImg(getThumbImg());
        return content;
    }

}
