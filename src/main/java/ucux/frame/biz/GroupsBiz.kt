/*
 * Reads and writes a group's local records and merges remote group details into them.
 * getGroupPhase builds a label from a level-2 group's phase code and its parent group's name.
 * queryGroupDetailDB assembles a GroupDetail from the stored group plus its display rows and
 * buttons, each read in sequence-number order. requestGroupDetail stamps the remote child rows
 * with the group id and sorts them, then replaces the stored rows only when the group already
 * exists locally. Both insertOrReplace methods first delete every row for the gid, so the given
 * list becomes the full set.
 */
package ucux.frame.biz

import halo.common.util.orDefault

import rx.Observable

import ucux.entity.dao.GroupButtonDao
import ucux.entity.dao.GroupDisplayDao
import ucux.entity.relation.contact.GroupButton
import ucux.entity.relation.contact.GroupDetail
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.Groups
import ucux.enums.ValueListType
import ucux.frame.api.OtherApi
import ucux.frame.db.DaoMaster
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cpt.Comparators
import ucux.mgr.db.DBManager

/**
 * desc: 群业务逻辑层负责分发缓存或远程的群数据
 */
object GroupsBiz {
    /**
     * 获取班级所在学段

     * @return 学段
     */
    fun getGroupPhase(gid: Long): String {
        val groups = DaoMaster.groupDao.queryByGid(gid)
        // Only groups at level 2 get a phase; any other level, or a gid with no stored group,
        // returns an empty string.
        if (groups != null && groups.level.toInt() == 2) {
            var phase = groups.phase ?: ""
            if (phase.isNotEmpty()) {
                val list = BaseBiz.queryValueListApiModelsDB(ValueListType.Phase)
                // A non-numeric phase code becomes 0 and is looked up in the Phase value list;
                // with no match the phase text becomes empty.
                val phaseVal = phase.toIntOrNull().orDefault(0)
                val model = list?.firstOrNull { it.`val` == phaseVal }
                phase = model?.name ?: ""
            }
            val gg = DaoMaster.groupDao.queryByGid(groups.pgid)
            if (gg != null && !gg.name.isNullOrEmpty()) {
                // The parent group's name is put in front, so parent "A" and phase name "B" give
                // "A B"; trim removes the trailing space when the phase is empty.
                phase = gg.name + " " + phase
            }
            return phase.trim()
        }
        return ""
    }


    /**
     * 查询群详细内容（用来操作本地数据）

     * @param gid 群ID
     * *
     * @return 群详细内
     */
    fun queryGroupDetailDB(gid: Long): GroupDetail? {
        // Returns null when no group matches the gid for the current user.
        val groups: Groups? = DaoMaster.groupDao.queryByGidFull(gid, AppDataCache.instance().uid)
        return groups?.let {
            queryGroupDetailDB(it)
        }
    }

    /**
     * 查询群详细内容（用来操作本地数据）

     * @param group 群
     * *
     * @return 群详细内
     */
    fun queryGroupDetailDB(group: Groups): GroupDetail {
        val detail = GroupDetail()
        detail.Group = group
        detail.GroupDisplay = queryGroupDisplayDB(group.gid)
        detail.GroupButtons = queryGroupButtonDB(group.gid)
        return detail
    }

    /**
     * 查询群显示数据
     */
    fun queryGroupDisplayDB(gid: Long): MutableList<GroupDisplay>? {
        return DBManager.instance().daoSession.groupDisplayDao.queryBuilder()
                .where(GroupDisplayDao.Properties.Gid.eq(gid))
                .orderAsc(GroupDisplayDao.Properties.GSNO, GroupDisplayDao.Properties.SNO)
                .list()
    }

    /**
     * 插入或者替换群显示数据
     */
    internal fun insertOrReplaceGroupDisplayDB(gid: Long, datas: List<GroupDisplay>) {
        val dao = DBManager.instance().daoSession.groupDisplayDao
        // Deleting before inserting removes rows that are no longer in datas; an empty list leaves
        // the group with no display rows.
        dao.queryBuilder().where(GroupDisplayDao.Properties.Gid.eq(gid)).buildDelete()
                .executeDeleteWithoutDetachingEntities()
        if (!datas.isEmpty()) {
            dao.insertOrReplaceInTx(datas)
        }
    }

    /**
     * 查询群按钮数据
     */
    fun queryGroupButtonDB(gid: Long): MutableList<GroupButton>? {
        return DBManager.instance().daoSession.groupButtonDao.queryBuilder()
                .where(GroupButtonDao.Properties.Gid.eq(gid))
                .orderAsc(GroupButtonDao.Properties.SNO)
                .list()
    }


    /**
     * 插入或者替换群按钮
     */
    fun insertOrReplaceGroupButtonDB(gid: Long, datas: List<GroupButton>?) {
        val dao = DBManager.instance().daoSession.groupButtonDao
        dao.queryBuilder().where(GroupButtonDao.Properties.Gid.eq(gid)).buildDelete()
                .executeDeleteWithoutDetachingEntities()
        // A null or empty list only clears the group's buttons.
        if (datas != null && datas.isNotEmpty()) {
            dao.insertOrReplaceInTx(datas)
        }
    }

    /**
     * 请求群详细内容（用来请求远程数据）
     */
    fun requestGroupDetail(gid: Long): Observable<GroupDetail?> {
        return OtherApi.getGroupInfo(gid).map { value ->
            if (!value?.GroupDisplay.isNullOrEmpty())  {
                // Child rows get the returned group's gid, so later reads and replacements by gid
                // find them.
                for (display in value.GroupDisplay) {
                    display.gid = value.Group.gid
                }
                // Display rows are sorted on two sequence fields, in line with the GSNO-then-SNO
                // order used when reading them back.
                value?.GroupDisplay?.sortWith(Comparators.TWO_SNO_CPT_ASC)
            }
            if (!value?.GroupButtons.isNullOrEmpty()) {
                // 更新排序 此处有排序规则, 不能修改
                for (button in value.GroupButtons) {
                    button.gid = value.Group.gid
                }
                value?.GroupButtons?.sortWith(Comparators.SNO_CPT_ASC)
            }
            // 插入数据
            if (value?.Group !=null) {
                // inGroup comes from local membership data for the current user, not from the
                // response.
                value.Group.inGroup = MemberBiz.isInGroup(value.Group.gid, AppDataCache.instance().uid)
                // 远程取的群信息在缓存存在
                if (DaoMaster.groupDao.isExist(value.Group)) {
                    DaoMaster.groupDao.insertOrReplace(value.Group)
                    insertOrReplaceGroupDisplayDB(value.Group.gid, value.GroupDisplay.orEmpty())
                    insertOrReplaceGroupButtonDB(value.Group.gid, value.GroupButtons)
                }
            }
            value
        }
    }
}
