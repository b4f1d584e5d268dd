/*
 * Holds shared string keys for Intent extras and, in RQ, integer request codes, so that sender and
 * receiver agree on the same key or code.
 */
package ucux.lib;

public class Constants {
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_STRING = "extra_string";
    public static final String EXTRA_STRING2 = "extra_string2";
    public static final String EXTRA_EXTRA = "extra_extra";
    public static final String EXTRA_BOOLEAN = "extra_boolean";
    public static final String EXTRA_INTEGER = "extra_integer";
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_DATA1 = "extra_data1";
    public static final String EXTRA_DATA2 = "extra_data2";
    public static final String EXTRA_DATA3 = "extra_data3";
    /**
     * Unlike the keys above, these two values are upper-case and equal the constant names.
     */
    public static final String EXTRA_URI = "EXTRA_URI";
    public static final String EXTRA_PRIMARY = "EXTRA_PRIMARY";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_RESULT_DATA = "extra_result_data";
    public static final String EXTRA_RESULT_DATA2 = "extra_result_data2";


    /**
     * A non-static inner class used only as a namespace, so the codes are read as
     * Constants.RQ.NAME. Each code is distinct, and all fit in 16 bits, the largest being 0x9803 =
     * 38915, which FragmentActivity requires of request codes.
     */
    public class RQ {
        public static final int RQ_GET_ALBUM_PHOTOS = 0x9700;
        public static final int RQ_GET_ALBUM_PHOTO = 0x9701;
        public static final int RQ_GET_CAMERA_PHOTO = 0x9702;
        public static final int RQ_GET_QR_CODE = 0x9703;
        public static final int RQ_FILE_CHOOSE = 0x9704;
        public static final int RQ_VIDEO_URL_FOR_WEB = 0x9705;
        public static final int RQ_PLAYER_MEDIA_FOR_WEB = 0x9801;
        public static final int RQ_PLAYER_LIVE_FOR_WEB = 0x9802;
        public static final int RQ_PLAYER_PUSH_FOR_WEB = 0x9803;
        public static final int RQ_ANONYMOUS_INTENT = 0x1000;
    }
}
