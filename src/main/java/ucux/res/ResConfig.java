/*
 * Gathers default resource ids as static final ints for other code to read: text colors,
 * placeholder drawables, an arrow icon and the image fade-in animation.
 */
package ucux.res;

import ucux.lib.R;

public class ResConfig {

    public static final int DEF_TEXT_BLACK = R.color.black_text;

    public static final int DEF_TEXT_GRAY = R.color.gray_text;

    public static final int DEF_TEXT_ORANGE = R.color.orange;

    public static final int DEF_AVATAR = R.drawable.skin_ph_avatar;

    public static final int DEF_SUB_APP = R.drawable.skin_ph_subapp;

    /**
     * Shares the default avatar drawable, so a failed avatar load shows the placeholder.
     */
    public static final int DEF_AVATAR_ERROR = R.drawable.skin_ph_avatar;

    public static final int DEF_IMAGE = R.drawable.ph_square_img;

    public static final int DEF_RIGHT_ARROW = R.drawable.right_arrow_gray;

    public static final int DEF_IMAGE_LOAD_ANIM = R.anim.fade_in;


}
