/*
 * Single-link content that sets the inherited Type field to 12 and reuses every WebPageContent
 * field. It can copy itself into a plain WebPageContent.
 */
package ucux.entity.content;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 跟MultiWebPageContent对应，单条网页消息
 */
public class SingleWebPageContent extends WebPageContent {

    public SingleWebPageContent() {
        this.Type = 12;
    }

    @JSONField(serialize = false)
    public WebPageContent toWebPageContent() {
        WebPageContent content = new WebPageContent();
        content.setAuthor(getAuthor());
        content.setUrl(getUrl());
        content.setSourceUrl(getSourceUrl());
        content.setTitle(getTitle());

        String desc = getDesc();
        // Same desc cleanup as in MultiWebPageContent: null or empty desc passes through,
        // otherwise tabs and line breaks are removed.
        if (TextUtils.isEmpty(desc)) {
            content.setDesc(desc);
        } else {
            desc = desc.replaceAll("[\\t\\n\\r]", "");
            content.setDesc(desc);
        }
        content.setThumbImg(getThumbImg());
        return content;
    }
}
