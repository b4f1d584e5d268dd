/*
 * Stores unsent content as DraftBox rows, one TypeID per source: info posts, topics,
 * private-message sessions and MP accounts. TypeKey holds the owning group, room, session or
 * account id as a decimal string. Info and topic drafts keep the whole object as JSON in Value,
 * while PM and MP drafts keep the raw text. The listing and existence queries return only drafts
 * in normal status.
 */
package ucux.app.biz;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_collectionKt;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import ucux.app.sns.fblog.FblogSupport;
import ucux.entity.common.DraftBox;
import ucux.entity.dao.DraftBoxDao;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.Info;
import ucux.mgr.db.DBManager;
import ucux.model.sns.fblog.Topic;

public class DraftBoxBiz {

    /**
     * TypeID values that tell the four draft kinds apart; every query below filters on one of
     * them.
     */
    public static final int DRAFT_TYPE_INFO = 1;

    public static final int DRAFT_TYPE_TOPICK = 2;
    public static final int DRAFT_TYPE_PM = 3;
    public static final int DRAFT_TYPE_MP = 4;

    /**
     * getDrafts, hasInfoDraft, getLatestInfoDraftBox and hasTopicDraft see only
     * DRAFT_STATUS_NORMAL rows, so a draft saved as sending stays hidden from them until update
     * changes its status.
     */
    public static final int DRAFT_STATUS_SENDING = 1;
    public static final int DRAFT_STATUS_NORMAL = 2;

    public static DraftBox save(Info info, boolean isfailed, int status){

        DraftBoxDao dao = DBManager.instance().getDaoSession().getDraftBoxDao();
        DraftBox draft=new DraftBox();

        // The same random UUID goes on the draft and on the info before the info is serialised, so
        // the JSON in Value carries the id that links it back to this row.
        String uuid = UUID.randomUUID().toString();
        draft.setUUID(uuid);
        info.setUuid(uuid);

        draft.setCreateDate(new Date());
        draft.setTypeID(DRAFT_TYPE_INFO);
        draft.setTypeKey(info.getGID()+"");
        // A failed send is tagged "[失败]" and a plain draft "[草稿]"; the topic save uses the same
        // rule.
        String tag = isfailed ? "[失败]" : "[草稿]";
        draft.setTag(tag);
        draft.setDesc(info.getInfoContent().getDesc());
        draft.setName(info.getInfoTypeName());
        draft.setValue(FastJsonKt.toJson(info));
        draft.setStatus(status);
        dao.insert(draft);

        return draft;
    }

    public static DraftBox save(Topic topic, boolean isfailed, int status){

        DraftBoxDao dao = DBManager.instance().getDaoSession().getDraftBoxDao();
        DraftBox draft=new DraftBox();

        // Unlike the info save, the UUID is set only on the draft, not on the topic.
        draft.setUUID(UUID.randomUUID().toString());
        draft.setCreateDate(new Date());
        draft.setTypeID(DRAFT_TYPE_TOPICK);
        draft.setTypeKey(topic.getRoomID()+"");
        draft.setName(topic.UName);

        String tag = isfailed ? "[失败]" : "[草稿]";
        draft.setTag(tag);
        draft.setDesc(FblogSupport.getTopicDesc(topic));
        draft.setValue(FastJsonKt.toJson(topic));
        draft.setStatus(status);

        dao.insert(draft);

        return draft;
    }

    public static DraftBox savePMDraft(PMSessionResult pmResult, String content){
        // Earlier drafts for this session are deleted first, so repeated saves through this method
        // leave one PM draft per session.
        deletePMDraft(pmResult.getPMSID());
        DraftBoxDao dao = DBManager.instance().getDaoSession().getDraftBoxDao();
        DraftBox draftBox = new DraftBox();

        draftBox.setUUID(UUID.randomUUID().toString());
        draftBox.setCreateDate(new Date());
        draftBox.setTypeID(DRAFT_TYPE_PM);
        draftBox.setTypeKey(pmResult.getPMSID()+"");
        draftBox.setTag("[草稿]");
        draftBox.setName(pmResult.getName());
        draftBox.setDesc(content);
        draftBox.setValue(content);
        dao.insert(draftBox);
        return draftBox;
    }

    public static DraftBox saveMPDraft(MPAccount account, String content){
        // Uses the same delete-then-insert order as savePMDraft, keyed by MP account id.
        deleteMPDraft(account.getAccountID());
        DraftBoxDao dao = DBManager.instance().getDaoSession().getDraftBoxDao();
        DraftBox draftBox = new DraftBox();

        draftBox.setUUID(UUID.randomUUID().toString());
        draftBox.setCreateDate(new Date());
        draftBox.setTypeID(DRAFT_TYPE_MP);
        draftBox.setTypeKey(account.getAccountID()+"");
        draftBox.setTag("[草稿]");
        draftBox.setName(account.getName());
        draftBox.setDesc(content);
        draftBox.setValue(content);
        dao.insert(draftBox);
        return draftBox;
    }

    /**
     * Returns the Value of the first matching PM draft, or an empty string when there is none.
     */
    public static String getPMDraft(long pmSessionId){
        List<DraftBox> list = DBManager.instance().getDaoSession().getDraftBoxDao().queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(DRAFT_TYPE_PM),DraftBoxDao.Properties.TypeKey.eq(pmSessionId))
                .build()
                .list();
        if(!Util_collectionKt.isNullOrEmpty(list)){
            return list.get(0).getValue();
        }
        return "";
    }

    public static String getMPDraft(long accountId){
        List<DraftBox> list = DBManager.instance().getDaoSession().getDraftBoxDao().queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(DRAFT_TYPE_MP),DraftBoxDao.Properties.TypeKey.eq(accountId))
                .build()
                .list();
        if(!Util_collectionKt.isNullOrEmpty(list)){
            return list.get(0).getValue();
        }
        return "";
    }

    /**
     * 删除该会话的草稿
     * @param pmSessionId
     */
    public static void deletePMDraft(long pmSessionId){
        DraftBoxDao dao = DBManager.instance().getDaoSession().getDraftBoxDao();
        // All matching rows are removed in one transaction; nothing happens when none match.
        List<DraftBox> list = dao.queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(DRAFT_TYPE_PM),DraftBoxDao.Properties.TypeKey.eq(pmSessionId))
                .build()
                .list();
        if(!Util_collectionKt.isNullOrEmpty(list)){
            dao.deleteInTx(list);
        }
    }

    public static void deleteMPDraft(long accountId){
        DraftBoxDao dao = DBManager.instance().getDaoSession().getDraftBoxDao();
        List<DraftBox> list = dao.queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(DRAFT_TYPE_MP),DraftBoxDao.Properties.TypeKey.eq(accountId))
                .build()
                .list();
        if(!Util_collectionKt.isNullOrEmpty(list)){
            dao.deleteInTx(list);
        }
    }

    public static void delete(Long key){
        DBManager.instance().getDaoSession().getDraftBoxDao().deleteByKey(key);
    }

    public static void update(DraftBox draftBox){
        DBManager.instance().getDaoSession().getDraftBoxDao().update(draftBox);
    }

    /**
     * Lists drafts of one type in normal status, in the order the database returns them.
     */
    public static List<DraftBox> getDrafts(int type){
        return DBManager.instance().getDaoSession().getDraftBoxDao().queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(type)
                        , DraftBoxDao.Properties.Status.eq(DRAFT_STATUS_NORMAL))
                .list();
    }

    public static boolean hasInfoDraft(long gid){
        return DBManager.instance().getDaoSession().getDraftBoxDao().queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(DRAFT_TYPE_INFO)
                        , DraftBoxDao.Properties.Status.eq(DRAFT_STATUS_NORMAL),DraftBoxDao.Properties.TypeKey.eq(gid+""))
                .count()>0;
    }

    /**
     * Picks the newest normal info draft for the group by CreateDate. unique() on a one-row limit
     * gives that row, or null when there is none.
     */
    public static DraftBox getLatestInfoDraftBox(long gid){
        return DBManager.instance().getDaoSession().getDraftBoxDao().queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(DRAFT_TYPE_INFO)
                        , DraftBoxDao.Properties.Status.eq(DRAFT_STATUS_NORMAL),DraftBoxDao.Properties.TypeKey.eq(gid+""))
                .orderDesc(DraftBoxDao.Properties.CreateDate)
                .limit(1)
                .unique();
    }

    /**
     * Checks all rooms at once, since topic drafts are not filtered by TypeKey here.
     */
    public static boolean hasTopicDraft(){
        return DBManager.instance().getDaoSession().getDraftBoxDao().queryBuilder()
                .where(DraftBoxDao.Properties.TypeID.eq(DRAFT_TYPE_TOPICK)
                        , DraftBoxDao.Properties.Status.eq(DRAFT_STATUS_NORMAL))
                .count()>0;
    }
}
