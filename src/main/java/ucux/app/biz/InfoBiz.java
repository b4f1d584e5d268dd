/*
 * Keeps group notice sessions and notice-related records consistent. It sets a session summary's
 * description, date and unread markers from the latest draft or notice, builds comments on a
 * notice, pages a notice's receiving members, and converts between selected contacts and
 * GroupPermission receiver records. Session updates run from mergeAppSdDescAndDataByInfo into
 * resetInfoSessionUnreadAndDesc, which saves the AppSD and posts it to UnreadHelper. The two clear
 * methods pass a null notice, so the summary falls back to a draft or to placeholder text. The
 * class holds no state of its own; everything lives in the DAOs and AppDataCache.
 */
package ucux.app.biz;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.info.send.InfoSendService;
import ucux.app.managers.UnreadHelper;
import ucux.entity.common.DraftBox;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.dao.GroupPermissionDao;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.entity.session.Comment;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;
import ucux.entity.session.sd.InfoReceiveMember;
import ucux.enums.GroupPer;
import ucux.enums.InfoRecStatus;
import ucux.enums.Scence;
import ucux.frame.api.InfoApi;
import ucux.frame.api.request.PageRequest;
import ucux.frame.api.request.PageRequestCreator;
import ucux.frame.biz.PushMsgBiz;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.EventCenter;
import ucux.impl.IContactBook;
import ucux.impl.IContactToGroupPermission;
import ucux.lib.util.DateFormater;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;
import ucux.pb.PageViewModel;

public class InfoBiz {

    /**
     * Page sizes for paged requests; within this class only the receiving-member size of 200 is
     * read, by getInfoRecMbrs.
     */
    public static final int INFO_PAGE_SIZE = 20,

            COMMENT_PAGE_SIZE = 20,

            PRAISE_RVS_PAGE_SIZE = 20,

            INFO_REC_MBRS_PAGE_SIZE = 200;

    /**
     * A draft takes priority over the given notice: sd's BID is used as the group ID, and if that
     * group has a notice draft, the summary shows the draft's description and creation date with a
     * draft tag. Otherwise info supplies the text and date and the tag is cleared; with no info
     * either, placeholder text and a null date are set.
     */
    public static void mergeAppSdDescAndDataByInfo(AppSD sd, @Nullable Info info) {
        long gid = sd.getBID();
        //草稿描述
        if (DraftBoxBiz.hasInfoDraft(gid)) {
            DraftBox draftBox = DraftBoxBiz.getLatestInfoDraftBox(gid);
            // The draft value is stored as Info JSON and is parsed back here; its InfoContent must
            // be present or getDesc fails.
            Info draftInfo = FastJsonKt.toObject(draftBox.getValue(), Info.class);
            sd.setDesc(draftInfo.getInfoContent().getDesc());
            sd.setDate(draftBox.getCreateDate());
            sd.setSDWarn("[草稿]");

        } else {
            if (info != null) {
                sd.setDesc(info.getInfoContent().getDesc());
                sd.setDate(info.getDate());
                sd.setSDWarn("");

            } else {
                sd.setDesc("暂未有新的消息");
                // SDWarn is not touched on this path, so any warning the session already carried
                // stays.
                sd.setDate(null);
            }
        }
    }

    /**
     * Sets the description first, so the record saved below carries it. If comment push messages
     * for this group are still sending, the session gets tip level 0 and unread count 1 to mark
     * the sending state; otherwise it gets -1 and 0.
     */
    public static void resetInfoSessionUnreadAndDesc(AppSD sd, @Nullable Info info) {

        mergeAppSdDescAndDataByInfo(sd, info);
        if (!Util_collectionKt.isNullOrEmpty(PushMsgBiz.INSTANCE.getInfoSendingCommentPushMsg(sd.getBID()))) {
            sd.setTipLevel(0);//标记发送中
            sd.setUnReadCnt(1);
        } else {
            sd.setTipLevel(-1);
            sd.setUnReadCnt(0);
        }

        // The session is saved and then broadcast, so the unread UI and the stored row show the
        // same values.
        ucux.frame.biz.AppSdBiz.INSTANCE.insertOrReplace(sd);
        UnreadHelper.instance().postUpdateAppSd(sd);
    }

    /**
     * When the group has no session, nothing happens; stored notices are kept, unlike in the AppSD
     * overload.
     */
    public static void clearInfoSessionUnreadAndDesc(long gid) {
        AppSD sd = SessionBiz.getGroupAppSd(gid);
        if (null == sd) {
            return;
        }
        resetInfoSessionUnreadAndDesc(sd, null);
    }

    public static void clearInfoSessionUnreadAndDesc(AppSD sd) {
        // Removing every stored notice of the group first means the summary can only come from a
        // draft or the placeholder.
        DaoMaster.INSTANCE.getInfoDao().deleteAllByGid(sd.getBID());
        resetInfoSessionUnreadAndDesc(sd, null);
    }

    /**
     * Only the confirm button runs sweetClickListener; the text warns that clearing the selected
     * notice/homework records cannot be undone.
     */
    public static void showInfoRemoveAlert(Context context, SweetAlertDialog.OnSweetClickListener sweetClickListener) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setContentText("我确认要清除选定的通知/作业记录，且意识到此操作将无法恢复?")
                .setConfirmText("确定")
                .setConfirmClickListener(sweetClickListener)
                .setCancelText("取消")
                .show();
    }

    public static void sendInfo(Context context, Info info){
        // The notice travels to InfoSendService under the key "extra_data", so the service must
        // read that same key, and Info must be passable as an Intent extra.
        Intent intent=new Intent(context, InfoSendService.class);
        intent.putExtra("extra_data", info);
        context.startService(intent);
    }

    /**
     * Builds a top-level comment: the parent fields point at the notice itself (parent comment ID
     * 0, the notice's author and description). The commenter is the current user, named by their
     * name in the notice's group, and the content is stored as JSON with its type copied.
     */
    public static Comment createComment(Info info, InfoCmtContent infoCmtContent) {
        Comment comment = new Comment();
        comment.setScence(Scence.Info.getValue());
        comment.setBID(info.getInfoID());
        comment.setGID(info.getGID());
        //消息暂时不区分职务
        comment.setBRID(info.getGID());

        comment.setBUID(info.getUID());

        comment.setPCommID(0L);
        comment.setPUID(info.getUID());
        comment.setPUName(info.getAuthor());
        comment.setPDesc(info.getInfoContent().getDesc());

        comment.setUID(AppDataCache.instance().getUID());
        String myGroupName = MemberBiz.getMyGroupName(info.getGID());
        comment.setUName(myGroupName);

        comment.setCont(FastJsonKt.toJson(infoCmtContent));
        comment.setContType(infoCmtContent.getType());

        return comment;
    }

    /**
     * Builds a reply: the same as the top-level form, except the parent fields come from parent.
     * parent.getInfoCmtContent() must be non-null.
     */
    public static Comment createComment(Info info, Comment parent, InfoCmtContent infoCmtContent) {
        Comment comment = new Comment();
        comment.setScence(Scence.Info.getValue());
        comment.setBID(info.getInfoID());
        comment.setGID(info.getGID());
        //消息暂时不区分职务
        comment.setBRID(info.getGID());

        comment.setBUID(info.getUID());

        comment.setPCommID(parent.getCommID());
        comment.setPUID(parent.getUID());
        comment.setPUName(parent.getUName());
        comment.setPDesc(parent.getInfoCmtContent().getDesc());

        comment.setUID(AppDataCache.instance().getUID());
        String myGroupName = MemberBiz.getMyGroupName(info.getGID());
        comment.setUName(myGroupName);

        comment.setCont(FastJsonKt.toJson(infoCmtContent));
        comment.setContType(infoCmtContent.getType());

        return comment;
    }

    /**
     * Paged stream of every receiver regardless of read state (InfoRecStatus.All), 200 per page,
     * with index 1 as the first start index; PageRequestCreator calls genApiRequest with each
     * start index and page size.
     */
    public static Observable<List<InfoReceiveMember>> getInfoRecMbrs(final long gid, final long infoId) {
        return PageRequestCreator.create(
                new PageRequest<InfoReceiveMember>() {
                    @Override
                    public int getOriginalIndex() {
                        return 1;
                    }

                    @Override
                    public int getPageSize() {
                        return INFO_REC_MBRS_PAGE_SIZE;
                    }

                    @Override
                    public Observable<PageViewModel<InfoReceiveMember>> genApiRequest(int startIndex, int pageSize) {
                        return InfoApi.getInfoRecMbrs(gid, infoId, InfoRecStatus.All, pageSize, startIndex);
                    }
                });
    }

    /**
     * The local row is removed in every case; the delete event, carrying the group and notice IDs,
     * is posted only when needEvent is true.
     */
    public static void deleteInfo(long gid, long infoId, boolean needEvent) {
        DaoMaster.INSTANCE.getInfoDao().delete(infoId);
        if (needEvent) {
            EventCenter.InfoEvent.InfoDelBean bean = new EventCenter.InfoEvent.InfoDelBean();
            bean.infoId = infoId;
            bean.GID = gid;
            EventCenter.InfoEvent.postInfoDeleteEvent(bean);
        }
    }

    /**
     * Defaults for a new notice: the current user as author, the current time, no timer, comments
     * allowed, no sign-off and content type 101. The timer date is still preset to now as
     * "yyyy-MM-dd HH:mm:ss" text.
     */
    public static Info createNewInfo(long gid) {

        Info info = new Info();
        info.setUID(AppDataCache.instance().getUID());
        info.setGID(gid);
        info.setDate(new Date());
        info.setTimer(false);

        String timerDateStr = DateFormater.toString(new Date(), "yyyy-MM-dd HH:mm:ss");
        info.setTimerDate(timerDateStr);

        info.setAllowComm(true);
        info.setSign(false);
        info.setContType(101);

        return info;
    }

    /**
     * Returns null, not an empty list, for null or empty input. Every contact is cast to
     * IContactToGroupPermission, so a contact lacking that interface throws ClassCastException.
     */
    public static List<GroupPermission> getRvsListFromContacts(List<IContactBook> contacts) {
        if (contacts == null || contacts.size() == 0) {
            return null;
        }
        List<GroupPermission> rvs = new ArrayList<>();
        for (IContactBook contact : contacts) {
            GroupPermission rv = ((IContactToGroupPermission) contact).toGroupPermissionModel();
            rvs.add(rv);
        }
        return rvs;
    }


    /**
     * Reverse of getRvsListFromContacts; returns null for null or empty input. Group receivers
     * whose group is not stored locally are dropped, as are member receivers with no local member.
     */
    public static List<IContactBook> getContactBooksFromRvList(boolean isMultiSelMode, List<GroupPermission> rvs) {
        if (rvs == null || rvs.size() == 0) {
            return null;
        }
        List<IContactBook> contacts = new ArrayList<>();
        for (GroupPermission rv : rvs) {
            if (rv.getPer() == GroupPer.Group.getValue()) {
                Groups group = DaoMaster.INSTANCE.getGroupDao().queryByGid(rv.getGID());
                if (group == null) {
                    continue;
                }

                // In multi-select mode the receiver record itself is kept, but only if the group's
                // type defines a member type equal to the receiver's MTypeID. For example,
                // receiver MTypeID 2 is kept if the group type lists types 1 and 2, and dropped if
                // it lists only 1.
                if (isMultiSelMode) {
                    List<MemberType> mtyps = DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByGTypeId(group.getGTypeID());
                    if (mtyps == null || mtyps.size() == 0) {
                        continue;
                    }

                    for (MemberType type : mtyps) {
                        if (type.getMTypeID() == rv.getMTypeID()) {
                            contacts.add(rv);
                            break;
                        }
                    }
                } else {

                    if (group != null) {
                        // In single-select mode the Groups entity stands in for the receiver,
                        // carrying the receiver's member type ID.
                        group.setMtypeId(rv.getMTypeID());
                        contacts.add(group);
                    }
                }

            } else if (rv.getPer() == GroupPer.Member.getValue()) {
                // The member is looked up by group ID, Param1 and member type ID.
                Member member = MemberBiz.getMember(rv.getGID(), rv.getParam1(), rv.getMTypeID());
                if (member != null) {
                    contacts.add(member);
                }
            } else {
                // For any other permission kind, a stored GroupPermission matching all five key
                // fields is preferred over the passed record; with no match, the passed record is
                // used as it is.
                List<GroupPermission> groupPermissions = DBManager.instance().getDaoSession().getGroupPermissionDao()
                        .queryBuilder().where(GroupPermissionDao.Properties.GID.eq(rv.getGID())
                                , GroupPermissionDao.Properties.MTypeID.eq(rv.getMTypeID())
                                , GroupPermissionDao.Properties.Per.eq(rv.getPer())
                                , GroupPermissionDao.Properties.Param1.eq(rv.getParam1())
                                , GroupPermissionDao.Properties.Param2.eq(rv.getParam2())
                        ).list();
                if (groupPermissions != null && groupPermissions.size() > 0) {
                    contacts.add(groupPermissions.get(0));
                } else {
                    contacts.add(rv);
                }
            }
        }
        return contacts;
    }


}
