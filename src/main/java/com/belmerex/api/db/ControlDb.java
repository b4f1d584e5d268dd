/*
 * Wraps one xUtils DbManager behind a singleton so the rest of the app reads and writes its local
 * SQLite tables through a single object. getInstance opens the manager lazily from XutilsDb's
 * DaoConfig, and every other method uses that static field, so callers must get the object through
 * getInstance before running any query. Plain delete, save and update calls pass straight through
 * to xUtils. Typed lookups filter one table by a key column and return either the first match or a
 * list. The save helpers first count rows that match the entity's key, then skip, merge into the
 * stored row, or insert; two list queries page with 1-based page numbers.
 */
package com.belmerex.api.db;

import android.text.TextUtils;

import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.util.CutData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 数据库管理
 */
public class ControlDb {

    /**
     * Created eagerly; only the shared DbManager below is opened lazily.
     */
    private static ControlDb mInstance = new ControlDb();
    /**
     * Static and null until the first getInstance call; every instance method dereferences it
     * without a null check.
     */
    private static DbManager xUtilsDb;

    /**
     * Synchronized so two threads calling at once cannot both see null and open the manager twice;
     * later calls just return the same instance.
     */
    public synchronized static ControlDb getInstance() {
        if (xUtilsDb == null) {
            xUtilsDb = x.getDb(XutilsDb.getDaoConfig());
        }
        return mInstance;
    }

    public void delete(Object entity) throws DbException {
        xUtilsDb.delete(entity);
    }

    /**
     * Removes every row of the class's table, unlike the WhereBuilder overload below, which
     * deletes only matching rows.
     */
    public void delete(Class<?> clazz) throws DbException {
        xUtilsDb.delete(clazz);
    }

    public void delete(Class<?> clazz, WhereBuilder build) throws DbException {
        xUtilsDb.delete(clazz, build);
    }

    public void save(Object entity) throws DbException {
        xUtilsDb.save(entity);
    }

    /**
     * With no column names xUtils writes all columns of the row whose id matches the entity;
     * naming columns limits the write to those.
     */
    public void update(Object entity, String... columns) throws DbException {
        xUtilsDb.update(entity, columns);
    }

    public void update(Class<?> clazz, WhereBuilder build, KeyValue... keyValue) throws DbException {
        xUtilsDb.update(clazz, build, keyValue);
    }


    /**
     * Returns null when no row has this topic_id; saveQuestionDb keys on the same column.
     */
    public QuestionDb getQuestionDb(String topic_id) throws DbException {
        return xUtilsDb.selector(QuestionDb.class)
                .where("topic_id", "=", topic_id).findFirst();
    }

    /**
     * The second orderBy argument false sorts seq ascending, so rows come back in sequence order
     * for one direct_id.
     */
    public List<KnowledgeDB> getKnowledgeDBList(String direct_id) throws DbException {
        return xUtilsDb.selector(KnowledgeDB.class)
                .where("direct_id", "=", direct_id).orderBy("seq", false).findAll();
    }

    /**
     * Matches the numeric id column, while the String overload below matches the key column
     * instead, so the two overloads are not interchangeable.
     */
    public KnowledgeDB getKnowledgeDB(int id) throws DbException {
        return xUtilsDb.selector(KnowledgeDB.class)
                .where("id", "=", id).findFirst();
    }

    public KnowledgeDB getKnowledgeDB(String id) throws DbException {
        return xUtilsDb.selector(KnowledgeDB.class)
                .where("key", "=", id).findFirst();
    }

    public List<KnowledgeElementsDB> getKnowledgeElementsDBList(String id) throws DbException {
        return xUtilsDb.selector(KnowledgeElementsDB.class)
                .where("key", "=", id).orderBy("seq",false).findAll();
    }

    /**
     * Same filter and order as the list version above, but returns only the row with the lowest
     * seq for that key, or null.
     */
    public KnowledgeElementsDB getKnowledgeElementsDB(String id) throws DbException {
        return xUtilsDb.selector(KnowledgeElementsDB.class)
                .where("key", "=", id).orderBy("seq", false).findFirst();
    }

    public KnowledgeElementsDB getKnowledgeElementsDB(long id) throws DbException {
        return xUtilsDb.selector(KnowledgeElementsDB.class)
                .where("id", "=", id).findFirst();
    }

    public List<VttJsonDB> getVttJsonDBList(String direct_id) throws DbException {
        return xUtilsDb.selector(VttJsonDB.class)
                .where("direct_id", "=", direct_id).findAll();
    }

    /**
     * Sums the length of every span stored as a JSON array in the element's data, each span being
     * eTime minus sTime.
     */
    public long getKnowledgeElementsDuration(KnowledgeElementsDB knowledgeElementsDB) {
        String data = knowledgeElementsDB.getData();
        long duration = 0;
        JSONArray array;
        try {
            // If data is not a JSON array this throws, and the catch returns 0; a failure on a
            // later element returns the total summed up to that point.
            array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                // Each array element is read back as a string and mapped to CutData with the
                // shared Gson instance.
                CutData cutData = GsonTools.getInstance().fromJson(array.getString(i), CutData.class);
                // Example: spans running 0 to 5 and 10 to 12 add 5 + 2, so the method returns 7.
                duration += cutData.geteTime() - cutData.getsTime();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return duration;
    }


    /**
     * 保存制作磨题
     *
     * @param LocalKnowledge
     * @throws DbException
     */
    public void saveLocalKnowledgeDb(LocalKnowledgeDb LocalKnowledge) throws DbException {
        // Insert-if-absent: if any row already has this hashid the method returns, and the passed
        // entity is neither saved nor merged, so the stored data stays as it was.
        long count = xUtilsDb.selector(LocalKnowledgeDb.class)
                .where("hashid", "=", LocalKnowledge.getHashid()).count();
        if (count > 0) {
            return;
        }
        xUtilsDb.save(LocalKnowledge);
    }

    public LocalKnowledgeDb getLocalKnowledgeDb(String hashid) throws DbException {
        return xUtilsDb.selector(LocalKnowledgeDb.class)
                .where("hashid", "=", hashid).findFirst();
    }

    /**
     * Same insert-if-absent rule on hashid as saveLocalKnowledgeDb, here for the info table.
     */
    public void saveLocalknowledgeInfoDb(LocalknowledgeInfoDb LocalKnowledge) throws DbException {
        long count = xUtilsDb.selector(LocalknowledgeInfoDb.class)
                .where("hashid", "=", LocalKnowledge.getHashid()).count();
        if (count > 0) {
            return;
        }
        xUtilsDb.save(LocalKnowledge);
    }

    public LocalknowledgeInfoDb getLocalknowledgeInfoDb(String hashid) throws DbException {
        return xUtilsDb.selector(LocalknowledgeInfoDb.class)
                .where("hashid", "=", hashid).findFirst();
    }


    /**
     * 本地Swl存储
     *
     * @param localSwlDb
     * @throws DbException
     */
    public void saveLocalSwlDb(LocalSwlDb localSwlDb) throws DbException {
        // Same insert-if-absent rule on hashid; an existing row with that hashid is never
        // overwritten here.
        long count = xUtilsDb.selector(LocalSwlDb.class)
                .where("hashid", "=", localSwlDb.getHashid()).count();
        if (count > 0) {
            return;
        }
        xUtilsDb.save(localSwlDb);
    }

    public LocalSwlDb getLocalSwlDb(String hashid) throws DbException {
        return xUtilsDb.selector(LocalSwlDb.class)
                .where("hashid", "=", hashid).findFirst();
    }

    /**
     * 保存课程
     *
     * @param localCourseDb
     * @throws DbException
     */
    public void saveLocalCourseDb(LocalCourseDb localCourseDb) throws DbException {
        // Upsert keyed on courseid, unlike the hashid savers above, which never modify an existing
        // row.
        long count = xUtilsDb.selector(LocalCourseDb.class)
                .where("courseid", "=", localCourseDb.getCourseid()).count();
        if (count > 0) { // 数据库已存在
            // Reloading the stored row and copying the incoming fields onto it with updata keeps
            // the stored primary key, so update rewrites that row instead of inserting a second
            // one.
            LocalCourseDb db = xUtilsDb.selector(LocalCourseDb.class).where("courseid", "=", localCourseDb.getCourseid()).findFirst();
            db.updata(localCourseDb);
            xUtilsDb.update(db);
        } else {
            xUtilsDb.save(localCourseDb);
        }
    }

    /**
     * 查询某用户全部课程信息，按照创建时间从新到旧排序
     *
     * @param uid
     * @return 本地课程信息列表
     * @throws DbException
     */
    public List<LocalCourseDb> getLocalCourseDbList(String uid) throws DbException {
        // orderBy with true sorts descending, so the newest create_time comes first.
        return xUtilsDb.selector(LocalCourseDb.class)
                .where("creator_uid", "=", uid).orderBy("create_time", true).findAll();
    }

    /**
     * 按照页数查询某用户一定量的课程信息，按照更新时间从新到旧排序
     *
     * @param page     页数
     * @param pageSize 每页数量
     * @return 本地课程信息列表
     * @throws DbException
     */
    public List<LocalCourseDb> getLocalCourseDbList(String uid, String grade, String subject, int page, int pageSize) throws DbException {
        // Pages are 1-based: pages 0 and 1 both give offset 0, and page 3 with pageSize 10 skips
        // 20 rows and returns rows 21 to 30.
        if (page > 0) {
            page -= 1;
        }
        // The grade and subject filter applies only when both are non-empty; if either one is
        // empty, the query below pages through every course of the uid.
        if (!TextUtils.isEmpty(grade) && !TextUtils.isEmpty(subject)) {
            return xUtilsDb.selector(LocalCourseDb.class)
                    .where("creator_uid", "=", uid).and("grade", "=", grade).and("subject", "=", subject).orderBy("updateTime", true).limit(pageSize).offset(page * pageSize).findAll();
        }
        return xUtilsDb.selector(LocalCourseDb.class)
                .where("creator_uid", "=", uid).orderBy("updateTime", true).limit(pageSize).offset(page * pageSize).findAll();
    }

    /**
     * 按照课程id查询某课程下已经制作的全部预习课，按照创建时间从旧到新排列
     *
     * @param courseid
     * @return 预习课列表
     * @throws DbException
     */
    public List<LocalSwlDb> getLocalSwlDbList(String courseid) throws DbException {
        // false sorts create_time ascending, so the oldest items come first.
        return xUtilsDb.selector(LocalSwlDb.class)
                .where("courseid", "=", courseid).orderBy("create_time", false).findAll();
    }

    public LocalCourseDb getLocalCourseDb(String courseid) throws DbException {
        return xUtilsDb.selector(LocalCourseDb.class)
                .where("courseid", "=", courseid).findFirst();
    }

    /**
     * 保存question
     */
    public void saveQuestionDb(QuestionDb questionDb) throws DbException {
        // An existing row for this topic_id absorbs the incoming one through QuestionDb.addAll and
        // is written back in place; otherwise the new entity is inserted.
        long count = xUtilsDb.selector(QuestionDb.class)
                .where("topic_id", "=", questionDb.getTopic_id()).count();
        if (count > 0) { // 数据库已存在
            QuestionDb db = xUtilsDb.selector(QuestionDb.class).where("topic_id", "=", questionDb.getTopic_id()).findFirst();
            db.addAll(questionDb);
            xUtilsDb.update(db);
        } else {
            xUtilsDb.save(questionDb);
        }
    }

    /**
     * 保存下载的知识点列表
     *
     * @param downloadKplistDb
     * @throws DbException
     */
    public void saveDownloadKplist(DownloadKplistDb downloadKplistDb) throws DbException {
        // Upsert keyed on hashId in which only the status of an existing row is replaced; the
        // incoming entity's other fields are ignored in that case.
        long count = xUtilsDb.selector(DownloadKplistDb.class)
                .where("hashId", "=", downloadKplistDb.getHashId()).count();
        if (count > 0) { // 数据库已存在
            DownloadKplistDb db = getDownloadKplist(downloadKplistDb.getHashId());
            db.setStatus(downloadKplistDb.getStatus());
            xUtilsDb.update(db);
        } else {
            xUtilsDb.save(downloadKplistDb);
        }
    }

    public DownloadKplistDb getDownloadKplist(String hashId) throws DbException {
        return xUtilsDb.selector(DownloadKplistDb.class)
                .where("hashId", "=", hashId).findFirst();
    }

    public PhoneSwlDB getPhoneSwlDB(String kplistId) throws DbException {
        return xUtilsDb.selector(PhoneSwlDB.class)
                .where("direct_id", "=", kplistId).findFirst();
    }

    public PhoneSwlDB getPhoneSwlDBForId(long id) throws DbException {
        return xUtilsDb.selector(PhoneSwlDB.class)
                .where("id", "=", id).findFirst();
    }

    /**
     * Uses the same 1-based paging as the course list, with the highest ids first because id sorts
     * descending; the arguments come as pageSize, then page.
     */
    public List<PhoneSwlDB> getPhoneSwlDBList(String uid, int pageSize, int page) throws DbException {
        if (page > 0) {
            page -= 1;
        }
        return xUtilsDb.selector(PhoneSwlDB.class)
                .where("UserId", "=", uid).orderBy("id", true).limit(pageSize).
                        offset(page * pageSize).findAll();
    }

    /**
     * 查询用户上传记录
     *
     * @param localId 本地Id
     * @throws DbException
     */
    public UploadResourceDb getUploadResourceDb(String localId) throws DbException {
        return xUtilsDb.selector(UploadResourceDb.class)
                .where("localId", "=", localId).findFirst();
    }

    /**
     * 获取用户所有上传记录
     *
     * @param userId
     * @throws DbException
     */
    public List<UploadResourceDb> getUploadResourceDbAll(String userId) throws DbException {
        return xUtilsDb.selector(UploadResourceDb.class)
                .where("userId", "=", userId).findAll();
    }


    /**
     * 存储用户上传信息
     *
     * @param uploadResourceDb 上传信息
     * @param userId           用户Id
     * @throws DbException
     */
    public void updataUploadResourceDb(UploadResourceDb uploadResourceDb, String userId) throws DbException {
        // A row counts as existing only when both its localId and the given userId match;
        // otherwise the entity is inserted exactly as passed.
        long count = xUtilsDb.selector(UploadResourceDb.class)
                .where("localId", "=", uploadResourceDb.getLocalId())
                .and("userId", "=", userId).count();
        if (count > 0) { // 数据库已存在
            // The stored row is reloaded and selected fields are copied onto it, so its primary
            // key is kept for the update below.
            UploadResourceDb db = getUploadResourceDb(uploadResourceDb.getLocalId());
            db.setProgress(uploadResourceDb.getProgress());
            db.setStatus(uploadResourceDb.getStatus());
            db.setData(uploadResourceDb.getData());
            db.setStop(uploadResourceDb.isStop());
            db.setType(uploadResourceDb.getType());
            // Progress, status, data, the stop flag and type are overwritten on every call, but an
            // empty course in the incoming entity leaves the stored course unchanged.
            if (!TextUtils.isEmpty(uploadResourceDb.getCourse())) {
                db.setCourse(uploadResourceDb.getCourse());
            }
            xUtilsDb.update(db);
        } else {
            xUtilsDb.save(uploadResourceDb);
        }
    }
}
