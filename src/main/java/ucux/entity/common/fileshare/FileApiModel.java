/*
 * @JSONField names map the server's capitalised keys FID, Url and Size onto the lowercase public
 * fields.
 */
package ucux.entity.common.fileshare;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A stored file as the server describes it when looked up by its FID: where to download it and
 * how big it is.
 */
public class FileApiModel {
    @JSONField(name = "FID")
    public long fid;

    @JSONField(name = "Url")
    public String url;

    @JSONField(name = "Size")
    public long size;
}
