/*
 * Decides, per user, whether a cached resource is due to be downloaded again. It stores each
 * resource's last download time in a per-user SharedPreferences file and compares the elapsed time
 * with a fixed interval. Callers ask an isUpdate method and call the matching set method to record
 * a download. clearPolicy wipes the stored times, so every later check returns true.
 */
package ucux.frame.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import ucux.core.app.CoreApp;
import ucux.frame.FrameApp;

public class PolicyManger {

    /**
     * One preferences file per user, for example uid 42 gives "user_policy_42".
     */
    private static String getFileName(long uid){
        return "user_policy_"+uid;

    }

    /**
     * 23 × 60 × 60 × 1000 = 82,800,000 ms, which is 23 hours.
     */
    public static final long POLICY_TIME_1DAY = 23 * 60 * 60 * 1000L;
    /**
     * 59 × 60 × 1000 = 3,540,000 ms, which is 59 minutes; only the address-book check uses it.
     */
    private static final long POLICY_TIME_1HOUR = 59 * 60 * 1000L;

    /**
     * Keys repeat the uid even though the file is already per user; uid 42 stores
     * "policy_value_list_42" in "user_policy_42".
     */
    private static String getValueListKey(long uid){
        return "policy_value_list_"+uid;
    }

    private static String getGroupTypeKey(long uid){
        return "policy_group_type_"+uid;
    }
    private static String getMemberTypeKey(long uid){
        return "policy_memeber_type_"+uid;
    }

    private static String getUserAddressKey(long uid){
        return "policy_user_address_"+uid;
    }

    private static String getGroupPermissionKey(long uid){
        return "policy_group_permission_"+uid;
    }

    public static String getRecommandRoomKey(long uid){
        return "policy_recommand_room_"+uid;
    }

    public static String getUserBookKey(long uid){
        return "policy_user_book_"+uid;
    }


    /**
     * 选项列表下载配置，是否需要重新下载
     */
    public static boolean isUpdateValueList(long uid){
        return checkTime(uid,getValueListKey(uid),POLICY_TIME_1DAY);
    }

    /**
     * 推荐房间列表下载配置，是否需要重新下载
     */
    public static boolean isUpdateRecommandRoom(long uid){
        return checkTime(uid,getRecommandRoomKey(uid),POLICY_TIME_1DAY);
    }

    /**
     * 用户图书列表下载配置，是否需要重新下载
     */
    public static boolean isUpdateUserBook(long uid){
        return checkTime(uid,getUserBookKey(uid),POLICY_TIME_1DAY);
    }

    public static void setValueListTime(long uid){
        setTime(uid,getValueListKey(uid));
    }

    public static boolean isUpdateGroupType(long uid){
        return checkTime(uid,getGroupTypeKey(uid),POLICY_TIME_1DAY);
    }

    public static void setGroupTypeTime(long uid){
        setTime(uid,getGroupTypeKey(uid));
    }

    public static boolean isUpdateMemberType(long uid){
        return checkTime(uid,getMemberTypeKey(uid),POLICY_TIME_1DAY);
    }
    public static void setMemberTypeTime(long uid){
        setTime(uid,getMemberTypeKey(uid));
    }

    /**
     * 通讯录下载配置，是否需要重新下载
     * @param uid 用Uid可根据用户区分
     */
    public static boolean isUpdateUserAddress(long uid) {
        return checkTime(uid, getUserAddressKey(uid), POLICY_TIME_1HOUR);
    }

    public static boolean isUpdateGroupPermission(long uid) {
        return checkTime(uid, getGroupPermissionKey(uid), POLICY_TIME_1DAY);
    }

    public static void setGroupPermissionTime(long uid) {
        setTime(uid, getGroupPermissionKey(uid));
    }

    public static void setUserAddressTime(long uid) {
        setTime(uid, getUserAddressKey(uid));
    }

    public static void setRecommandRoomTime(long uid){
        setTime(uid, getRecommandRoomKey(uid));
    }

    public static void setUserBookTime(long uid){
        setTime(uid, getUserBookKey(uid));
    }

    /**
     * 检查每次更新时间与上次的时间差
     * @param uid 用户Uid
     * @param valueKey 唯一的ValueKey，它标指每个资源的数据下载时间
     * @param plannedDelay 差多久可以下载，单位：毫秒
     * @return 从未记录或已超过间隔时返回true
     */
    public static boolean checkTime(long uid,String valueKey,long plannedDelay){
        try {
            CoreApp mApp = FrameApp.instance();
            SharedPreferences sharedPreferences = mApp.getSharedPreferences(getFileName(uid),Context.MODE_PRIVATE);
            long lastTime = sharedPreferences.getLong(valueKey, -1L);
            // -1 means the resource was never recorded; setTime always writes the current time
            // instead.
            if (lastTime == -1L) return true;
            Date now = new Date();
            // The comparison is strict. With a 23-hour delay, exactly 82,800,000 ms since the last
            // download gives false, and one millisecond more gives true.
            return now.getTime() - lastTime > plannedDelay;
        } catch (Exception e) {
            // Any failure reading the store answers true, so the caller downloads.
            return true;
        }
    }

    public static void setTime(long uid,String valueKey){
        SharedPreferences sharedPreferences = FrameApp.instance().getSharedPreferences(getFileName(uid),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(valueKey,System.currentTimeMillis());
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a checkTime that follows sees the new time.
        editor.apply();
    }

    public static void clearPolicy(long uid){
        SharedPreferences sharedPreferences = FrameApp.instance().getSharedPreferences(getFileName(uid),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
