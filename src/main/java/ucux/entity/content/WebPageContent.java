/*
 * Web link content that is both mapped by fastjson and Parcelable, so Android components can pass
 * it along. writeToParcel and CREATOR must use the same order: title, desc, SourceUrl, Author,
 * thumbImg, Url, then an int. The static toWebPageContent turns any of the link kinds into this
 * class, chosen by their type code.
 */
package ucux.entity.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

public class WebPageContent extends BaseContent implements Parcelable {

    /**
     * Builds a new object and fills it from the Parcel. Fields that writeToParcel does not write
     * keep the defaults set by the constructor.
     */
    public static final Creator<WebPageContent> CREATOR = new Creator<WebPageContent>() {

        @Override
        public WebPageContent createFromParcel(Parcel source) {
            // Reads must follow the write order exactly; swapping two reads would put one field's
            // value into another without any error.
            WebPageContent content = new WebPageContent();
            content.title = source.readString();
            content.desc = source.readString();
            content.SourceUrl = source.readString();
            content.Author = source.readString();
            content.thumbImg = source.readString();
            content.Url = source.readString();
            // Reads the trailing int so the parcel position ends just past this object.
            source.readInt();
            return content;
        }

        @Override
        public WebPageContent[] newArray(int size) {
            return new WebPageContent[size];
        }
    };
    private String Url;
    /**
     * 原文地址
     */
    private String SourceUrl;
    private String Author;

    public WebPageContent() {
        this.Type = 7;
    }

    @JSONField(name = "Author")
    public String getAuthor() {
        return Author;
    }

    @JSONField(name = "Author")
    public void setAuthor(String Author) {
        this.Author = Author;
    }

    @JSONField(name = "Url")
    public String getUrl() {
        return Url;
    }

    @JSONField(name = "Url")
    public void setUrl(String Url) {
        this.Url = Url;
    }

    @JSONField(name = "SourceUrl")
    public String getSourceUrl() {
        return SourceUrl;
    }

    @JSONField(name = "SourceUrl")
    public void setSourceUrl(String SourceUrl) {
        this.SourceUrl = SourceUrl;
    }

    /**
     * Dispatches on getType(): codes 8 and 12 are cast and converted, 7 is returned as it is, and
     * any other code throws ClassCastException with a fixed message. Callers must catch that
     * exception for unsupported content.
     */
    public static WebPageContent toWebPageContent(@NonNull BaseContent baseContent) {
        switch (baseContent.getType()) {
            case 8:
                return ((MultiWebPageContent) baseContent).ToWebPageContent();
            case 12:
                return ((SingleWebPageContent) baseContent).toWebPageContent();
            case 7:
                return ((WebPageContent) baseContent);
            default:
                throw new ClassCastException("此链接已过期");

        }
    }


    //自定义parcelable

    @Override
    @JSONField(serialize = false)
    public int describeContents() {
        return 0;
    }

    @Override
    @JSONField(name = "Type")
    public int getType() {
        // Always reports 7, whatever the Type field holds.
        return 7;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.SourceUrl);
        dest.writeString(this.Author);
        dest.writeString(this.thumbImg);
        dest.writeString(this.Url);
        // Written last; CREATOR reads and discards it.
        dest.writeInt(this.getType());
    }
}
