/*
 * Bundles a share type with the content to share and a target url.
 */
package ucux.frame.delegate;

import ucux.entity.content.BaseContent;

/**
 * 分享相关配置
 */
public class ShareConfig {
    public static enum ShareType {All, InnerUX, OutUX, Info}

    public ShareType shareType;
    public BaseContent baseContent;
    // 节点url
    public String targetUrl;

    public ShareConfig(ShareType shareType) {
        // Fills in an empty BaseContent and an empty url, so neither field starts out null.
        this(shareType, new BaseContent(), "");
    }

    public ShareConfig(ShareType shareType, BaseContent baseContent, String targetUrl) {
        this.targetUrl = targetUrl;
        this.shareType = shareType;
        this.baseContent = baseContent;
    }


}
