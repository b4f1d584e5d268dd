/*
 * Post content with the Type field set to 101 that holds text, images, attachments and an optional
 * forwarded item, exposed through IInfoPBContent. Attachments and the forwarded item travel as
 * JSON strings under the keys AttachListJson and ForwordContentJson. BaseContent.toRealContent
 * parses them on first read, and the results are cached in attachTList and forwordTContent.
 * Setting new forward JSON drops the cached object, and the parsed getters are kept out of
 * serialization.
 */
package ucux.entity.content;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenrovio.integration.converter.FastJsonKt;

import java.util.ArrayList;
import java.util.List;

import ucux.impl.IInfoPBContent;

public class InfoContent extends BaseContent implements IInfoPBContent {
    public final static int MAX_INFO_CONTENT_LENGTH = 1000;
    private static final long serialVersionUID = 5400355541294498361L;
    private long infoID;
    private List<ImageContent> imageList;
    private List<String> attachList;
    private String forwordContentJson;

    private List<BaseContent> attachTList;
    private BaseContent forwordTContent;

    public InfoContent() {
        super();
        Type = 101;
    }


    @Override
    @JSONField(name = "Desc")
    public void setDesc(String desc) {
        // Null and empty input both store an empty string, so desc is never null after this
        // setter.
        if (TextUtils.isEmpty(desc)) {
            this.desc = "";
        } else {
            // Carriage returns become newlines before the length check, so "a\r\nb" becomes
            // "a\n\nb", which is 4 chars. Text still longer than 1000 chars is cut to its first
            // 1000.
            String temp = desc.replaceAll("\r", "\n");
            if (temp.length() > MAX_INFO_CONTENT_LENGTH) {
                this.desc = temp.substring(0, MAX_INFO_CONTENT_LENGTH);
            } else {
                this.desc = temp;
            }
        }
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

    @JSONField(name = "AttachListJson")
    public List<String> getAttachList() {
        // When parsed attachments exist, the JSON list is rebuilt from them, so later changes to
        // those objects show up on serialization. The existing attachList object is refilled
        // rather than replaced.
        if (attachTList != null && !attachTList.isEmpty()) {
            attachList.clear();
            for (BaseContent item : attachTList) {
                attachList.add(FastJsonKt.toJson(item));
            }
        }
        return attachList;
    }

    @JSONField(name = "AttachListJson")
    public void setAttachList(List<String> attachList) {
        this.attachList = attachList;
    }

    @JSONField(name = "ForwordContentJson")
    public String getForwordContentJson() {
        return forwordContentJson;
    }

    @JSONField(name = "ForwordContentJson")
    public void setForwordContentJson(String forwordContentJson) {
        this.forwordContentJson = forwordContentJson;
        // Clears the cached object so getForwordTContent parses the new JSON instead of returning
        // the old result.
        this.forwordTContent = null;
    }

    @JSONField(name = "InfoID")
    public long getInfoID() {
        return infoID;
    }

    @JSONField(name = "InfoID")
    public void setInfoID(long infoID) {
        this.infoID = infoID;
    }

    @Override
    @JSONField(serialize = false)
    public BaseContent getForwordTContent() {
        // Parses only while nothing is cached. With empty JSON the result stays null, and the
        // check runs again on the next call.
        if (forwordTContent == null) {
            if (!TextUtils.isEmpty(forwordContentJson)) {
                forwordTContent = BaseContent.toRealContent(forwordContentJson);
            }
        }
        return forwordTContent;
    }

    @Override
    @JSONField(serialize = false)
    public String getContent() {
        return desc;
    }


    @Override
    @JSONField(serialize = false)
    public List<BaseContent> getAttachContent() {
        // A parse exception is printed and not rethrown. Items parsed before it stay in
        // attachTList, and later calls return that partial list unchanged.
        try {
            if (attachTList == null) {
                // With no attachment strings, attachTList stays null and the method returns null.
                if (attachList != null && attachList.size() > 0) {
                    attachTList = new ArrayList<>(attachList.size());
                    for (String item : attachList) {
                        BaseContent content = BaseContent.toRealContent(item);
                        attachTList.add(content);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachTList;
    }

    @JSONField(deserialize = false, serialize = false)
    public VideoContent getVideoContent() {
        List<BaseContent> contents = getAttachContent();
        if (contents == null)
            return null;
        // Scans the whole list and keeps the last VideoContent, so with two videos the second one
        // is returned. Returns null if there is none.
        VideoContent target = null;
        for (int j = 0; j < contents.size(); j++) {
            BaseContent baseContent = contents.get(j);
            if (baseContent instanceof VideoContent) {
                target = (VideoContent) baseContent;
            }
        }
        return target;
    }

    @JSONField(deserialize = false, serialize = false)
    public VoiceContent getVoiceContent() {
        List<BaseContent> contents = getAttachContent();
        if (contents == null)
            return null;
        // Same scan as getVideoContent, so the last VoiceContent found is returned.
        VoiceContent target = null;
        for (int j = 0; j < contents.size(); j++) {
            BaseContent baseContent = contents.get(j);
            if (baseContent instanceof VoiceContent) {
                target = (VoiceContent) baseContent;
            }
        }
        return target;
    }
}
