/*
 * Comment content with the Type field set to 102 that carries its text and an image list for
 * IInfoPBContent. It has no attachments or forwarded content, so those accessors return null and
 * callers must handle that.
 */
package ucux.entity.content;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import ucux.impl.IInfoPBContent;

public class InfoCmtContent extends BaseContent implements IInfoPBContent {
    private List<ImageContent> imageList;


    public InfoCmtContent() {
        super();
        Type = 102;
    }

    @Override
    @JSONField(name = "ImageList")
    public List<ImageContent> getImageList() {
        return imageList;
    }

    @JSONField(name = "ImageList")
    public void setImageList(List<ImageContent> imageList) {
        this.imageList = imageList;
    }

    @Override
    public String getContent() {
        return desc;
    }

    @Override
    public List<BaseContent> getAttachContent() {
        return null;
    }

    @Override
    public BaseContent getForwordTContent() {
        return null;
    }
}
