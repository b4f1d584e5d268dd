package ucux.entity.content;

import android.text.TextUtils;

public class ContentUtil {

    /*
     * Get the URl pointing to the larger edition of an image.
     */
    public static String getLargeImageUrl(String smallImgUrl) {
        // Inserts 'l' before the last dot, e.g. "a/b.jpg" becomes "a/bl.jpg". A URL without a dot,
        // or with a dot only at index 0, is returned unchanged.
        if (TextUtils.isEmpty(smallImgUrl))
            return "";
        int idx = smallImgUrl.lastIndexOf(".");
        String largeImgUrl = smallImgUrl;
        if (idx > 0) {
            largeImgUrl = smallImgUrl.substring(0, idx) + 'l';
            largeImgUrl += smallImgUrl.substring(idx, smallImgUrl.length());
        }
        return largeImgUrl;
    }

}
