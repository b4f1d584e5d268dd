/*
 * Replaces and queries the locally stored group permissions, group types, member types and
 * function-control rows. Each save method deletes the whole table, then inserts the new list in
 * one transaction. A null or empty list leaves the table empty. The two getters each return one
 * function-control row for a group, or null when none matches.
 */
package ucux.frame.biz;

import halo.common.util.Util_collectionKt;

import java.util.List;

import ucux.entity.common.FuncControl;
import ucux.entity.dao.FuncControlDao;
import ucux.entity.dao.GroupPermissionDao;
import ucux.entity.dao.GroupTypeDao;
import ucux.entity.dao.MemberTypeDao;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.GroupType;
import ucux.entity.relation.contact.MemberType;
import ucux.mgr.db.DBManager;

/**
 * 帖子业务
 */
public class SnsBiz {

    public static void saveGroupPermissionsWithClear(List<GroupPermission> dataList) {
        GroupPermissionDao dao = DBManager.instance().getDaoSession().getGroupPermissionDao();
        // Deleting before the empty check means an empty or null list clears every stored
        // permission.
        dao.deleteAll();
        if(Util_collectionKt.isNullOrEmpty(dataList)) {
            return;
        }

        dao.insertInTx(dataList);
    }

    public static void saveGroupTypeWithClear(List<GroupType> typeList) {
        GroupTypeDao dao = DBManager.instance().getDaoSession().getGroupTypeDao();
        dao.deleteAll();
        if(Util_collectionKt.isNullOrEmpty(typeList)) {
            return;
        }

        dao.insertInTx(typeList);
    }

    public static void saveMemberTypeWithClear(List<MemberType> typeList) {
        MemberTypeDao dao = DBManager.instance().getDaoSession().getMemberTypeDao();
        dao.deleteAll();
        if(Util_collectionKt.isNullOrEmpty(typeList)) {
            return;
        }

        dao.insertInTx(typeList);
    }

    /**
     * 保存功能控制信息
     * @param dataList
     */
    public static void saveFuncControlWithClear(List<FuncControl> dataList) {
        FuncControlDao dao = DBManager.instance().getDaoSession().getFuncControlDao();
        dao.deleteAll();
        if(!Util_collectionKt.isNullOrEmpty(dataList)) {
            dao.insertInTx(dataList);
        }
    }

    public static final FuncControl getFuncControlDb(long groupId, long funcId) {
        FuncControlDao dao = DBManager.instance().getDaoSession().getFuncControlDao();
        // Both group id and function id must match; limit(1) makes unique return the first such
        // row rather than failing on duplicates.
        return dao.queryBuilder()
                .where(FuncControlDao.Properties.GID.eq(groupId)
                        ,FuncControlDao.Properties.FuncID.eq(funcId))
                .limit(1)
                .build()
                .unique();
    }

    /**
     * FB或者周报功能控制权限
     * @param groupId
     * @return
     */
    public static final FuncControl getFblogFuncControlDb(long groupId) {
        FuncControlDao dao = DBManager.instance().getDaoSession().getFuncControlDao();
        // The OR of FuncID 7 and 9 is ANDed with the group condition; if both rows exist, no order
        // is set, so either may be returned.
        return dao.queryBuilder()
                .where(FuncControlDao.Properties.GID.eq(groupId))
                .whereOr(FuncControlDao.Properties.FuncID.eq(7)
                        ,FuncControlDao.Properties.FuncID.eq(9))
                .limit(1)
                .build()
                .unique();
    }
}
