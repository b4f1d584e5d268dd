/*
 * A bean with capitalised fields and plain accessors. An unset Height stays 0, the value that
 * means there is nothing to show.
 */
package ucux.entity.common;

/**
 * A web page shown on the home screen: its url and the height to give it (0 means none to show).
 */
public class HomeWebPage {
    private String Url;
    private int Height;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }
}
