/*
 * Holds shared chat constants and one mutable static resend position.
 */
package ucux.app.hxchat;

public class ChatContact {

    public static final int REQUEST_CODE_COPY_AND_PASTE = 11;


    public static final String COPY_IMAGE = "EASEMOBIMG";

    public static int RESEND_POSTION;

}
