/*
 * Base of all message content kinds. It holds the shared title, thumbnail, description and numeric
 * type, and its static methods turn a JSON string into the matching subclass.
 * toRealContent(String) first parses the text as plain BaseContent only to read Type. It then
 * parses the same text again as the subclass that toRealContent(int, String) picks for that
 * number. The setters cut title and description to fixed lengths. The class is Serializable, and
 * every nested object a subclass holds must be too for Java serialization to succeed.
 */
package ucux.entity.content;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenrovio.integration.converter.FastJsonKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseContent implements Serializable {
    private static final long serialVersionUID = 5850477771985758410L;

    public String BGuid;
    /**
     * Stays 0 until a subclass constructor or JSON sets it; toRealContent treats 0 or below as
     * needing no subclass.
     */
    protected int Type = 0;
    protected String title;
    protected String thumbImg;
    protected String desc;

  /*
   * Get content title.
   */

    @JSONField(name = "Title")
    public String getTitle() {
        return this.title;
    }

    /*
     * Set content title.
     * Limit all content title length to 40 characters.
     */
    @JSONField(name = "Title")
    public void setTitle(String title) {
        // For example, a 45-character title keeps characters 0 to 39, and null passes through
        // unchanged.
        if (title != null && title.length() > 40)
            this.title = title.substring(0, 40);
        else
            this.title = title;
    }

   /*
    * Get content thumb image of Url(icon,avatar,thumb image,etc).
    */

    @JSONField(name = "ThumbImg")
    public String getThumbImg() {
        return this.thumbImg;
    }

    /*
     * Set content thumb image of Url(icon,avatar,thumb image,etc).
     */
    @JSONField(name = "ThumbImg")
    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

   /*
    * Get content description.
    */

    @JSONField(name = "Desc")
    public String getDesc() {
        // Never returns null: a missing description reads as an empty string.
        return this.desc != null ? this.desc : "";
    }

    /*
     * Set content description.
     * Limit all content description length to 250 characters.
     */
    @JSONField(name = "Desc")
    public void setDesc(String desc) {
        if (TextUtils.isEmpty(desc))
            this.desc = "";
        else {
            //{\r}=>{\n}
            desc = desc.replaceAll("\r", "\n");
            // The cut happens after the replacement. Each carriage return becomes one newline, so
            // a CRLF pair becomes two newlines without changing the length.
            if (desc.length() > 250)
                this.desc = desc.substring(0, 250);
            else
                this.desc = desc;
        }
    }

  /*
   * Get content type.
   */

    @JSONField(name = "Type")
    public int getType() {
        return this.Type;
    }

    @JSONField(name = "Type")
    public void setType(int type) {
        this.Type = type;
    }

    @Nullable
    public static BaseContent toRealContent(String jsonStr) {
        try {
            BaseContent bc = FastJsonKt.toObject(jsonStr, BaseContent.class);
            // A Type of 0 or less returns the first parse as is; for example, Type 9 re-parses the
            // same text as FileContent.
            return bc.Type <= 0 ? bc : toRealContent(bc.Type, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from either parse, ends in an ErrorContent carrying the raw JSON
            // instead of propagating to the caller.
            return new ErrorContent("不支持的格式类型：" + jsonStr);
        }
    }

    /**
     * Unlike the one-argument overload, this catches nothing, so parse errors reach the caller.
     */
    public static BaseContent toRealContent(int type, String jsonStr) {

        switch (type) {
            case 1:
                return FastJsonKt.toObject(jsonStr, TextContent.class);
            case 104:
                return FastJsonKt.toObject(jsonStr, ListContent.class);
            case 2:
                return FastJsonKt.toObject(jsonStr, ImageContent.class);
            case 3:
                return FastJsonKt.toObject(jsonStr, VoiceContent.class);
            case 19:
                return FastJsonKt.toObject(jsonStr, ImgVoiceContent.class);
            case 5:
                return FastJsonKt.toObject(jsonStr, VideoContent.class);
            case 9:
                return FastJsonKt.toObject(jsonStr, FileContent.class);
            case 7:
                return FastJsonKt.toObject(jsonStr, WebPageContent.class);
            case 8:
                return FastJsonKt.toObject(jsonStr, MultiWebPageContent.class);
            case 12:
                return FastJsonKt.toObject(jsonStr, SingleWebPageContent.class);
            case 18:
                return FastJsonKt.toObject(jsonStr, PuzzleContent.class);
            case 21:
                return FastJsonKt.toObject(jsonStr, GridImageContent.class);
            case 16:
                return FastJsonKt.toObject(jsonStr, ChartContent.class);
            case 17:
                return FastJsonKt.toObject(jsonStr, SysMsgContent.class);
            case 15:
                return FastJsonKt.toObject(jsonStr, CardContent.class);
            case 14:
                return FastJsonKt.toObject(jsonStr, WebHtmlContent.class);
            case 11:
                return FastJsonKt.toObject(jsonStr, VCardContent.class);
            case 101:
                return FastJsonKt.toObject(jsonStr, InfoContent.class);
            case 102:
                return FastJsonKt.toObject(jsonStr, InfoCmtContent.class);
            case 103:
                return FastJsonKt.toObject(jsonStr, SysNotifyContent.class);
            // Returns a shared instance without parsing. The one-argument overload stops at Type 0
            // or below, so this case is reached only when a caller passes -11 directly.
            case -11:
                return MoreContent.INSTANCE;
            // Unlisted type numbers fall back to plain BaseContent, keeping only the shared title,
            // thumbnail, description and type.
            default:
                return FastJsonKt.toObject(jsonStr, BaseContent.class);
        }
    }

    /**
     * 尝试解析消息内容为ListContent
     */
    public static BaseContent tryParseToListContent(String jsonStr) {
        // A JSON array of strings becomes a ListContent. Any failure is swallowed and the text is
        // handed to toRealContent to be parsed as an object instead.
        try {
            List<String> list = FastJsonKt.toObjectList(jsonStr, String.class);
            return new ListContent(list);
        } catch (Exception e) {
        }

        return toRealContent(jsonStr);
    }

    private static BaseContent parseToListContent(String jsonStr) {
        ListContent lc = new ListContent();
        try {
            lc.Cont = FastJsonKt.toObjectList(jsonStr, String.class);
        } catch (Exception e) {
            ArrayList<String> list = new ArrayList<String>();
            // On failure the list holds one element: the JSON of an ErrorContent containing the
            // parse-failure text and the raw input.
            list.add(FastJsonKt.toJson(new ErrorContent("数据解析失败\n" + jsonStr)));
            lc.Cont = list;
        }
        return lc;
    }


    /**
     * Picks a one-line summary: the trimmed description, else the title, else a placeholder. Types
     * 9 and 2 each have their own placeholder; all other types share a generic one.
     */
    public static String getContentDescForSd(BaseContent bc) {
        int format = bc.getType();
        // Reads the field directly, so subclass getDesc overrides such as ImageContent's
        // placeholder are not used here.
        String desc = bc.desc == null ? "" : bc.desc.trim();

        if (TextUtils.isEmpty(desc)) {
            // The title is not trimmed, so a title of only spaces counts as non-empty and is
            // returned as is.
            desc = bc.title;
        }

        if (format == 9) {
            return TextUtils.isEmpty(desc) ? "[文件]" : desc;
        } else if (format == 2) {
            return TextUtils.isEmpty(desc) ? "[图片]" : desc;
        }

        return TextUtils.isEmpty(desc) ? "您有新的消息" : desc;
    }
}
