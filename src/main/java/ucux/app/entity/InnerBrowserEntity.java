/*
 * Carries the settings for opening a page in the in-app browser: the start URL, script text to run
 * before and after loading, a nested-scroll flag and optional WebPageContent. It is Parcelable,
 * and the Parcel constructor reads fields in the same order writeToParcel writes them.
 */
package ucux.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import ucux.entity.content.WebPageContent;

public class InnerBrowserEntity implements Parcelable {


    private String homeUrl;

    private String jsLoadBefore;

    private String jsLoadAfter;

    /**
     * Off unless set; only the flag is stored here.
     */
    private boolean isNestedScroll = false;

    private WebPageContent webPageContent;

    public InnerBrowserEntity(String homeUrl) {
        this.homeUrl = homeUrl;

        // Both scripts stay null, so a URL-only entity runs no extra script.
        this.jsLoadAfter = null;
        this.jsLoadBefore = null;
    }

    /**
     * homeUrl is copied from the content's URL here, and a later setWebPageContent does not update
     * it. The argument must not be null.
     */
    public InnerBrowserEntity(WebPageContent webPageContent) {
        this.webPageContent = webPageContent;
        this.homeUrl = webPageContent.getUrl();

        this.jsLoadAfter = null;
        this.jsLoadBefore = null;
    }


    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String getJsLoadBefore() {
        return jsLoadBefore;
    }

    public void setJsLoadBefore(String jsLoadBefore) {
        this.jsLoadBefore = jsLoadBefore;
    }

    public String getJsLoadAfter() {
        return jsLoadAfter;
    }

    public void setJsLoadAfter(String jsLoadAfter) {
        this.jsLoadAfter = jsLoadAfter;
    }

    public WebPageContent getWebPageContent() {
        return webPageContent;
    }

    public void setWebPageContent(WebPageContent webPageContent) {
        this.webPageContent = webPageContent;
    }

    public boolean isNestedScroll() {
        return isNestedScroll;
    }

    public void setNestedScroll(boolean nestedScroll) {
        isNestedScroll = nestedScroll;
    }

    /**
     * Leaves every field null and the flag false; callers fill it through the setters.
     */
    public InnerBrowserEntity() {
    }

    protected InnerBrowserEntity(Parcel in) {
        this.homeUrl = in.readString();
        this.jsLoadBefore = in.readString();
        this.jsLoadAfter = in.readString();
        this.webPageContent = in.readParcelable(WebPageContent.class.getClassLoader());
        // The flag is carried as one byte, and any nonzero value reads as true.
        this.isNestedScroll = (in.readByte() != 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.homeUrl);
        dest.writeString(this.jsLoadBefore);
        dest.writeString(this.jsLoadAfter);
        // writeParcelable writes a null marker when webPageContent is unset, and readParcelable
        // gives back null.
        dest.writeParcelable(this.webPageContent, flags);
        dest.writeByte((byte) (this.isNestedScroll ? 1 : 0));
    }

    public static final Creator<InnerBrowserEntity> CREATOR = new Creator<InnerBrowserEntity>() {
        @Override
        public InnerBrowserEntity createFromParcel(Parcel source) {
            return new InnerBrowserEntity(source);
        }

        @Override
        public InnerBrowserEntity[] newArray(int size) {
            return new InnerBrowserEntity[size];
        }
    };
}
