/*
 * Collects display defaults: resource ids for text colours, placeholder drawables and a load
 * animation, plus pixel width limits, a JPEG quality and width-to-height ratios.
 */
package ucux.lib.config;

import ucux.lib.R;

@SuppressWarnings("unused")
public class ResConfig {
    /**
     * These are resource ids, not ARGB colour values, so resolve them through Resources before
     * setting a colour.
     */
    public static final int DEF_TEXT_BLACK = R.color.black_text;
    public static final int DEF_TEXT_GRAY = R.color.gray_text;
    public static final int DEF_TEXT_ORANGE = R.color.orange;
    public static final int AVATAR_WIDTH = 120;
    public static final int DEF_AVATAR = R.drawable.skin_ph_avatar;
    public static final int DEF_SUB_APP = R.drawable.skin_ph_subapp;
    public static final int DEF_AVATAR_ERROR = R.drawable.skin_ph_avatar;
    public static final int DEF_IMAGE = R.drawable.ph_square_img;
    public static final int DEF_RIGHT_ARROW = R.drawable.right_arrow_gray;
    public static final int DEF_IMAGE_LOAD_ANIM = R.anim.fade_in;
    /**
     * Width over height: a 1000 px wide image gets 1000 / 2.5 = 400 px of height.
     */
    public static final float IMAGE_SCALE_W2H = 2.5f;
    public static final float MY_BG_SCALE_W2H = 2.0f;
    public static final int MAX_BIG_PIC_WIDTH = 1920;
    public static final int MAX_SINGLE_SMALL_PIC_WIDTH = 300;
    public static final int MAX_SMALL_PIC_WIDTH = 140;
    public static final int BIG_JPEG_QUALITY = 80;
    /**
     * Used as a pair for 16:9, so 640 px of width gives 640 * 9 / 16 = 360 px of height.
     */
    public static final float IMAGE_SCALE_WIDTH_16 = 16f;
    public static final float IMAGE_SCALE_HEIGHT_9 = 9f;
    //直播banner
    public static final float IMAGE_SCALE_LIVE_BANNER = 1.8f;

}
