/*
 * Plain integer and string codes, grouped by name prefix, that supply the defaults for the
 * annotations in EnumDef. All are compile-time constants, so callers embed the values when they
 * are compiled, and changing one means recompiling every class that uses it.
 */
package ucux.annotation;

public class EnumVal {

    public static final int AD_OP_TYPE_VIEW = 1;/*浏览*/
    public static final int AD_OP_TYPE_CLICK = 2;/*点击*/

    public static final int AD_SRC_SELF = 1;/*自有*/
    public static final int AD_SRC_ADHUB = 2;/*ADHUB*/

    public static final int PLUGIN_TYPE_PLUGIN = 1;/*模块*/
    public static final int PLUGIN_TYPE_MENU = 2;/*菜单*/

    public static final int PAY_TYPE_UNKNOW=0;
    public static final int PAY_TYPE_WXPAY=1;
    public static final int PAY_TYPE_ALIPAY=2;
    public static final int PAY_TYPE_UNIONPAY=3;

    public static final int PAY_TARGET_USER=0;/*用户**/
    public static final int PAY_TARGET_GRP =1;/*组织机构*/

    /**
     * Status codes are not contiguous: cancel is -1, initial 0 and paid 11, so a status cannot be
     * tested by range alone.
     */
    public static final int ORDER_STATUS_CANCEL=-1;
    public static final int ORDER_STATUS_INITIAL=0;
    public static final int ORDER_STATUS_PAID=11;

    public static final int TAG_PROP_TYPE_CUSTOMER=0;
    public static final int TAG_PROP_TYPE_MTYPE =1;
    public static final int TAG_PROP_TYPE_REGION=2;
    public static final int TAG_PROP_TYPE_EDUPHASE =3;
    public static final int TAG_PROP_TYPE_GRADE =4;

    public static final int CHAT_ROOM_ST_NORMAL=0;
    public static final int CHAT_ROOM_ST_FORBID=-1;

    public static final int SD_CMD_TYPE_FIX=0;
    public static final int SD_CMD_TYPE_H5=1;
    public static final int SD_CMD_TYPE_APPCMD=2;
    /**
     * Codes overlap across groups: APP_ENTRY_TYPE_HOME and SD_CMD_TYPE_H5 are both 1, so an int
     * alone does not say which family it belongs to.
     */
    public static final int APP_ENTRY_TYPE_HOME=1;
    public static final int APP_ENTRY_TYPE_GROUP=2;

    public static final int APP_ACTION_TYPE_CMD=1;
    public static final int APP_ACTION_TYPE_URL=2;

    /**
     * Function ids are listed out of numeric order and skip values: 5, 10, 6, 7, 9, 13.
     */
    public static final int FUNC_ID_ALBUM_CLASS=5;/*班级相册*/
    public static final int FUNC_ID_GROUP_CHAT_CLASS=10;/*班级群聊*/
    public static final int FUNC_ID_FILE_SHARE=6;/*班级云盘*/
    public static final int FUNC_ID_FBLOG_CLASS=7;/*班级圈*/
    public static final int FUNC_ID_FBLOG_SCHOOL=9;/*校园圈*/
    public static final int FUNC_ID_NVR=13;

    public static final String PLUGIN_SCENE_ID_FBLOG="FBlog";
    public static final String PLUGIN_SCENE_ID_INFO_NOTIFY="Info_Notify";
    public static final String PLUGIN_SCENE_ID_INFO_HW="Info_Hw";
    public static final String PLUGIN_SCENE_ID_MP="MP";
    public static final String PLUGIN_SCENE_ID_PM="PM";
    public static final String PLUGIN_SCENE_ID_PM_GROUP="PM_Group";

    /**
     * Group and member types are shorts, unlike the int codes above; member codes run teacher 11,
     * parent 12, student 13.
     */
    public static final short GROUP_TYPE_CLASS=112;
    public static final short GROUP_TYPE_LEAGUE=113;

    public static final short MEMBER_TYPE_TEACHER=11;
    public static final short MEMBER_TYPE_STUDENT=13;
    public static final short MEMBER_TYPE_PARENT=12;
}
