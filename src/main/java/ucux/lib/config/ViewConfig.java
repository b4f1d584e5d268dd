/*
 * Pixel widths, JPEG quality and aspect-ratio constants for image layout and compression.
 */
package ucux.lib.config;

public class ViewConfig {

    public final static int MAX_SMALL_PIC_WIDTH = 140; //多张小图片最大像素宽
    public final static int MAX_BIG_PIC_WIDTH = 1920;//大图片最大宽度
    public final static int MAX_SINGLE_SMALL_PIC_WIDTH = 300;//单张小图片像素宽
    public final static int BIG_JPEG_QUALITY = 80;//大图片的质量

    public static final float IMAGE_SCALE_LIVE_BANNER = (float) 1.8;

    public final static int AVATAR_WIDTH = 120;//普通头像像素宽度
    public final static float MY_BG_SCALE_W2H = (float) 2.0;//个人页背景比例

    public static final float IMAGE_SCALE_WIDTH_16 = (float) 16;//16:9 比例中的宽
    public static final float IMAGE_SCALE_HEIGHT_9 = (float) 9;//16:9 比例中的高

    //适用于等比例缩放的宽高比（宽大于高）
    public static final float IMAGE_SCALE_W2H = (float) 2.5;
}
