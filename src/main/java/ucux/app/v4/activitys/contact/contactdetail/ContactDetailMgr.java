/*
 * Static launchers that pack a contact or group identity into an Intent and start one of two
 * detail screens. The person launchers build a Serializable DetailModel whose scanType records
 * which builder filled it, and send it under "extra_data" to ContactDetailInfoActivity. The group
 * launchers send a GroupDetailScence under "extra_type" to GroupDetailActivity. With it goes
 * either the Groups object under "extra_data" or, for the card case only, a bare gid under
 * "EXTRA_PRIMARY". Nothing is kept between calls, and each call starts its activity from the
 * Context passed in.
 */
package ucux.app.v4.activitys.contact.contactdetail;

import android.content.Context;
import android.content.Intent;

import ucux.app.v4.activitys.contact.groupdetail.GroupDetailActivity;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.user.User;

public class ContactDetailMgr {

    /**
     * Entry-point tag sent under "extra_type"; each group launcher below puts exactly one of these
     * constants.
     */
    public enum GroupDetailScence {
        Organ,
        SubGroup,
        SocialGroup,
        GroupCard,
        UnKnowGruop
    }

    /**
     * Copies only the UID and tags it UserEntity, the tag used when the whole User object is sent
     * as well; the id-only builder below tags USER instead.
     */
    private static DetailModel getUserBean(User mUser) {
        DetailModel bean = new DetailModel(DetailType.UserEntity);
        bean.UID = mUser.getUID();
        return bean;
    }

    private static DetailModel getUserBean(long uid) {
        DetailModel bean = new DetailModel(DetailType.USER);
        bean.UID = uid;
        return bean;
    }

    /**
     * Fills GID, UID and MID; FID and PMGID keep their default of 0 and UserName stays null.
     */
    private static DetailModel getMemberBean(long gid, long uid, long mid) {
        DetailModel bean = new DetailModel(DetailType.MEMEBER);
        bean.UID = uid;
        bean.GID = gid;
        bean.MID = mid;
        return bean;
    }

    /**
     * Fills FID, UID and UserName; GID, MID and PMGID stay 0.
     */
    private static DetailModel genUserFriendBean(long fid, long uid, String uName) {
        DetailModel bean = new DetailModel(DetailType.USERFRIEND);
        bean.FID = fid;
        bean.UID = uid;
        bean.UserName = uName;
        return bean;
    }

    // region 好友详情

    public static void runUserDetailActy(Context context, long uid) {
        DetailModel model = getUserBean(uid);
        Intent intent = new Intent(context, ContactDetailInfoActivity.class);
        intent.putExtra("extra_data", model);
        context.startActivity(intent);
    }

    /**
     * The model carries only the UID, while the full User goes as a second extra under
     * "EXTRA_EXTRA", so User must be Serializable or Parcelable for this putExtra call to compile.
     */
    public static void runUserDetailActy(Context context, User mUser) {
        DetailModel model = getUserBean(mUser);
        Intent intent = new Intent(context, ContactDetailInfoActivity.class);
        intent.putExtra("extra_data", model);
        intent.putExtra("EXTRA_EXTRA", mUser);
        context.startActivity(intent);
    }

    /**
     * 群成员详情
     */
    public static void runContactDetailActivity(Context context, long gid, long uid, DetailType detailType) {
        Intent intent = new Intent(context, ContactDetailInfoActivity.class);
        DetailModel bean = new DetailModel(detailType);
        bean.GID = gid;
        bean.UID = uid;
        intent.putExtra("extra_data", bean);
        context.startActivity(intent);
    }

    public static void runUserfriendDetailActy(Context context, long fid, long uid, String userName) {
        DetailModel bean = genUserFriendBean(fid, uid, userName);
        Intent intent = new Intent(context, ContactDetailInfoActivity.class);
        intent.putExtra("extra_data", bean);
        context.startActivity(intent);
    }

    public static void runMemberDetailActy(Context context, long gid, long uid, long mid) {
        // Delegates with isGetBySearch false, which is also the DetailModel default.
        runMemberDetailActy(context, gid, uid, mid, false);
    }

    public static void runMemberDetailActy(Context context, long gid, long uid, long mid, boolean isGetBySearch) {
        DetailModel model = getMemberBean(gid, uid, mid);
        // Set after building, since getMemberBean does not take the search flag.
        model.isGetBySearch = isGetBySearch;
        Intent intent = new Intent(context, ContactDetailInfoActivity.class);
        intent.putExtra("extra_data", model);
        context.startActivity(intent);
    }


    //endregion

    // region 群组详情

    public static void runOrganDetailActy(Context context, Groups groups) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("extra_type", GroupDetailScence.Organ);
        // Here "extra_data" holds a Groups object, not a DetailModel; the key is shared with the
        // person launchers but goes to a different activity.
        intent.putExtra("extra_data", groups);
        context.startActivity(intent);
    }

    public static void runSubGroupDetailActy(Context context, Groups groups) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("extra_type", GroupDetailScence.SubGroup);
        intent.putExtra("extra_data", groups);
        context.startActivity(intent);
    }

    public static void runSocialGroupDetailActy(Context context, Groups groups) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("extra_type", GroupDetailScence.SocialGroup);
        intent.putExtra("extra_data", groups);
        context.startActivity(intent);
    }

    /**
     * The only group launcher that sends no Groups object: the gid goes as a long under
     * "EXTRA_PRIMARY", so it has to be read back as a long.
     */
    public static void runGroupCardDetailActy(Context context, long gid) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("extra_type", GroupDetailScence.GroupCard);
        intent.putExtra("EXTRA_PRIMARY", gid);
        context.startActivity(intent);
    }

    public static void runGroupUnknowDetailActy(Context context, Groups groups) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("extra_type", GroupDetailScence.UnKnowGruop);
        intent.putExtra("extra_data", groups);
        context.startActivity(intent);
    }

    // endregion

}
