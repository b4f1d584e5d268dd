/*
 * Builds the share links and display content for vCards of users, groups, rooms, subscription
 * accounts and group chats. Every link goes through buildOutletUrlString. It makes SCHEMA +
 * "vcard?type=…&<idKey>=<id>&title=…&desc=…", shortens desc to 60 characters and passes the result
 * through UriBiz.genSchemaUrlWrapper. The VCardContent builders add a title, a thumbnail and a
 * three-line description. genBottomPrompt picks the caption printed under the QR image for each
 * type.
 */
package ucux.frame.manager.uri;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import halo.common.util.Util_stringKt;

import ucux.entity.content.VCardContent;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.entity.session.blog.Room;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.pm.PMSessionResult;
import ucux.lib.config.UriConfig;
import ucux.lib.envir.AppConfigs;

public class VCardBiz extends UriConfig {


    public static final String TYPE_CONTACT = "contact";
    /**
     * Label for a contact's code in the card description, taken from the app configuration.
     */
    public static final String ID_TAG_CONTACT = AppConfigs.appUserCode;

    public static final String TYPE_MP = "mp";
    public static final String TYPE_FBLOG = "fblog";
    public static final String TYPE_CONTACT_GROUP = "group";
    public static final String TYPE_PM_GROUP = "pmgroup";

    /**
     * These labels come before the number on the second line of each card description.
     */
    public static final String ID_TAG_MP = "订阅号";
    public static final String ID_TAG_FBLOG = "圈号";
    public static final String ID_TAG_CONTACT_GROUP = "群组号";
    public static final String ID_TAG_PM_GROUP = "群聊号";

    protected static final String VCARD_TITLE = new StringBuilder().append(AppConfigs.appNameShort).append("名片").toString();

    protected static final int VCARD_DESC_MAX_LENGTH = 60;


    /**
     * Null or empty text is returned as it is. Longer text is cut to its first 60 characters, so a
     * 75-character description becomes 60 and one of exactly 60 is unchanged.
     */
    private static String fixDescLength(String desc) {
        if (!Util_stringKt.isNullOrEmpty(desc) && desc.length() > VCARD_DESC_MAX_LENGTH) {
            return desc.substring(0, VCARD_DESC_MAX_LENGTH);
        }
        return desc;
    }

    /**
     * Type "contact", key "uid", id 42, title "A" and desc "B" give SCHEMA +
     * "vcard?type=contact&uid=42&title=A&desc=B" before wrapping. Title and desc are not encoded
     * on their own; a null title or desc is appended as the text "null".
     */
    private static String buildOutletUrlString(String type, String idKey, long id, String title, String desc) {
        StringBuilder sb = new StringBuilder();
        sb.append(SCHEMA).append("vcard");
        sb.append("?type=").append(type);
        sb.append("&").append(idKey).append("=").append(id);
        sb.append("&title=").append(title);
        sb.append("&desc=").append(fixDescLength(desc));
        return UriBiz.genSchemaUrlWrapper(sb.toString());

    }

    private static String genContactQrUrl(long uid, String name, String desc) {
        return buildOutletUrlString(TYPE_CONTACT, "uid", uid, name, desc);
    }

    public static String getUserQrUrl(User userEntity) {
        return genContactQrUrl(userEntity.getUID(), userEntity.getName(), userEntity.getDesc());
    }

    public static String getUserFriendQrUrl(UserFriend me) {
        return genContactQrUrl(me.getFUID(), me.getFName(), me.getDesc());
    }

    /**
     * A Member supplies its title, not a description, as the desc of the link.
     */
    public static String getMemberQrString(Member schoolFriend) {
        return buildOutletUrlString(TYPE_CONTACT, "uid", schoolFriend.getUID(), schoolFriend.getName(), schoolFriend.getTitle());
    }

    public static String genGroupQrUrl(long gid, String name, String rname) {
        return buildOutletUrlString(TYPE_CONTACT_GROUP, "gid", gid, name, rname);
    }

    public static String genGroupQrUrl(Groups bindGroup) {
        return genGroupQrUrl(bindGroup.getGID(),
                bindGroup.getName(),
                bindGroup.getRName());
    }

    public static String getRoomQrString(Room sessionGroup) {
        return buildOutletUrlString(TYPE_FBLOG, "roomid", sessionGroup.getRoomID(), sessionGroup.getName(), sessionGroup.getDesc());
    }

    public static String genMPQrUrl(long accid, String name, String desc) {
        return buildOutletUrlString(TYPE_MP, "mpid", accid, name, desc);
    }

    public static String getMPQrString(MPAccount mpAccount) {
        // When the account's description is empty, its RName is sent as desc instead.
        return genMPQrUrl(mpAccount.getAccountID()
                , mpAccount.getName()
                , TextUtils.isEmpty(mpAccount.getDesc()) ? mpAccount.getRName() : mpAccount.getDesc());
    }

    public static String genPMGroupQRUrl(long pmsid, String name, String desc) {
        // desc is shortened here and again in buildOutletUrlString; the second pass changes
        // nothing.
        return buildOutletUrlString(TYPE_PM_GROUP, "pmsid", pmsid, name, fixDescLength(desc));
    }

    public static String getPMGroupQrString(PMSessionResult sessionGroup) {
        return genPMGroupQRUrl(sessionGroup.getPMSID(), sessionGroup.getName(), sessionGroup.getDesc());
    }

    private static String getBottomPromptContact() {
        return String.format("用%s扫一扫上面的二维码图案，加我%s", AppConfigs.appNameShort, AppConfigs.appNameShort);
    }

    private static String getBottomPromptMP() {
        return "请扫描二维码,加入订阅号";
    }

    private static String getBottomPromptRoom() {
        return "用" + AppConfigs.appNameShort +"扫一扫上面的二维码图案，加入圈子";
    }

    private static String getBottomPromptGroup(String groupName) {
        return String.format("用%s扫一扫上面的二维码图案，加入%s", AppConfigs.appNameShort, groupName);
    }

    private static String getBottomPromptPM() {
        return "请扫描二维码,加入群聊";
    }

    private static String getBottomPromptDefault() {
        return "请扫描二维码";
    }

    public static String genBottomPrompt(@VCardType String vCardType, @Nullable String bindGroupName) {
        // The String switch needs a non-null vCardType, since switching on null throws
        // NullPointerException. Types not listed get the default prompt, and only the group prompt
        // uses bindGroupName.
        switch (vCardType) {
            case TYPE_CONTACT:
                return getBottomPromptContact();
            case TYPE_CONTACT_GROUP:
                return getBottomPromptGroup(bindGroupName);
            case TYPE_FBLOG:
                return getBottomPromptRoom();
            case TYPE_MP:
                return getBottomPromptMP();
            case TYPE_PM_GROUP:
                return getBottomPromptPM();
            default:
                return getBottomPromptDefault();
        }
    }

    public static VCardContent getContactVCard(String headPath, String code
            , long uid, String name, String descShort, String desc) {
        VCardContent vcContent = new VCardContent();
        // The title is VCARD_TITLE with the name in parentheses. The description lines are: the
        // name (empty when missing), the code after ID_TAG_CONTACT, and the shortened description.
        vcContent.setTitle(String.format("%s(%s)", VCARD_TITLE,name));
        vcContent.setThumbImg(headPath);
        descShort = fixDescLength(descShort);
        vcContent.setDesc(String.format("%s\n%s:%s\n描述:%s", TextUtils.isEmpty(name) ? "" : name, ID_TAG_CONTACT, code, descShort));
        // The link carries the full desc when present and falls back to the shortened descShort.
        // buildOutletUrlString still shortens either one to 60 characters.
        if (!TextUtils.isEmpty(desc))
            vcContent.setUrl(genContactQrUrl(uid, name, desc));
        else
            vcContent.setUrl(genContactQrUrl(uid, name, descShort));
        return vcContent;
    }

    public static VCardContent getContactVCard(User me) {
        // getDesc fills descShort and getRName fills desc, so the link carries RName when it is
        // set.
        return getContactVCard(me.getPic(), me.getCode()
                , me.getUID(), me.getName(), me.getDesc(), me.getRName());
    }

    public static VCardContent getGroupVCard(Groups bindGroup) {
        String descShort = fixDescLength(bindGroup.getDesc());
        String url;
        // The link uses RName when present, otherwise the shortened description.
        if (!TextUtils.isEmpty(bindGroup.getRName())) {
            url = genGroupQrUrl(bindGroup.getGID(), bindGroup.getName(),
                    bindGroup.getRName());
        } else {
            url = genGroupQrUrl(bindGroup.getGID(), bindGroup.getName(),
                    descShort);
        }
        return getGroupVCard(bindGroup, url);
    }

    public static VCardContent getGroupVCard(Groups groups, String url) {
        VCardContent vCardContent = new VCardContent();
        vCardContent.setTitle(VCARD_TITLE + "(群组/班级)");
        vCardContent.setThumbImg(groups.getPic());
        String descShort = fixDescLength(groups.getDesc());
        // Same three-line layout as the contact card; the card number is formatted with %d.
        vCardContent.setDesc(String.format("%s\n%s:%d\n描述:%s",
                TextUtils.isEmpty(groups.getName()) ? "" : groups.getName(), ID_TAG_CONTACT_GROUP, groups.getCardNo(), descShort));
        vCardContent.setUrl(url);
        return vCardContent;
    }

    public static VCardContent getPMGroupVCard(PMSessionResult sessionGroup) {
        VCardContent vCardContent = new VCardContent();
        vCardContent.setTitle(VCARD_TITLE + "(群聊)");
        vCardContent.setThumbImg(sessionGroup.getPic());
        String descShort = fixDescLength(sessionGroup.getDesc());
        // The group-chat number follows ID_TAG_PM_GROUP, and the link comes from
        // getPMGroupQrString.
        vCardContent.setDesc(String.format("%s\n%s:%s\n描述:%s",
                TextUtils.isEmpty(sessionGroup.getName()) ? "" : sessionGroup.getName(), ID_TAG_PM_GROUP,
                sessionGroup.getNo(), descShort));
        vCardContent.setUrl(getPMGroupQrString(sessionGroup));
        return vCardContent;
    }

    public static VCardContent getRoomVCard(Room sessionGroup) {
        VCardContent vCardContent = new VCardContent();
        vCardContent.setTitle(VCARD_TITLE + "(圈子)");
        vCardContent.setThumbImg(sessionGroup.getPic());
        String descShort = fixDescLength(sessionGroup.getDesc());
        // Same layout, with the room number after ID_TAG_FBLOG and the link from getRoomQrString.
        vCardContent.setDesc(String.format("%s\n%s:%s\n描述:%s", TextUtils.isEmpty(sessionGroup.getName()) ? "" : sessionGroup.getName(), ID_TAG_FBLOG, sessionGroup.getNo(), descShort));
        vCardContent.setUrl(getRoomQrString(sessionGroup));
        return vCardContent;
    }

    public static VCardContent getMPAccountVCard(MPAccount mpAccount) {
        VCardContent vCardContent = new VCardContent();
        vCardContent.setTitle(VCARD_TITLE + "(订阅号)");
        vCardContent.setThumbImg(mpAccount.getPic());
        String descShort = fixDescLength(mpAccount.getDesc());
        // Same layout, with the account number after ID_TAG_MP and the link from getMPQrString.
        vCardContent.setDesc(String.format("%s\n%s:%s\n描述:%s", TextUtils.isEmpty(mpAccount.getName()) ? "" : mpAccount.getName(), ID_TAG_MP, mpAccount.getNo(), descShort));
        vCardContent.setUrl(getMPQrString(mpAccount));
        return vCardContent;
    }


}
