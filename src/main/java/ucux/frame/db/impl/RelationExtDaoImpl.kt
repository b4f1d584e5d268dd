/*
 * Reads and replaces MemberType rows through the DAO taken from DBManager's session on each call.
 * Lookups filter by GTypeID through one shared query builder, optionally narrowed by MTypeID, or
 * filter by MTypeID alone.
 */
package ucux.frame.db.impl

import org.greenrobot.greendao.query.QueryBuilder
import ucux.entity.dao.MemberTypeDao
import ucux.entity.relation.contact.MemberType
import ucux.frame.db.dao.RelationExtDao
import ucux.mgr.db.DBManager

/**
 * 扩展关系一对多，多对多，冗余表使用dao操作
 */
class RelationExtDaoImpl: RelationExtDao {
    private fun getMemberTypeDao() = DBManager.instance()
            .daoSession.memberTypeDao

    /**
     * Every existing row is removed before inserting, so a null or empty list leaves the table
     * empty.
     */
    override fun resetMemberTypes(datas: List<MemberType>?) {
        getMemberTypeDao().deleteAll()

        if (datas != null && datas.isNotEmpty()) {
            getMemberTypeDao().insertInTx(datas)
        }
    }
    private fun buildMemberTypeByGTypeIdQuery(gTypeId: Long) : QueryBuilder<MemberType> {
        return getMemberTypeDao()
                .queryBuilder()
                .where(MemberTypeDao.Properties.GTypeID.eq(gTypeId))
    }

    override fun getMemberTypeCount(gTypeId: Long): Long {
        return buildMemberTypeByGTypeIdQuery(gTypeId).count()
    }

    override fun queryMemberTypeByGTypeId(gTypeId: Long): List<MemberType>? {
        return buildMemberTypeByGTypeIdQuery(gTypeId).list()
    }

    /**
     * The second where is ANDed with the GTypeID filter. For gTypeId 3 and mTypeId 7, this returns
     * the rows in group 3 whose MTypeID is not 7.
     */
    override fun queryMemberTypeByGTypeIdExcludeMTypeId(gTypeId: Long, mTypeId: Long): MutableList<MemberType>? {
        return buildMemberTypeByGTypeIdQuery(gTypeId)
                .where(MemberTypeDao.Properties.MTypeID.notEq(mTypeId))
                .list()
    }

    override fun queryMemberTypeByMTypeId(mTypeId: Long): List<MemberType>? {
        return getMemberTypeDao()
                .queryBuilder()
                .where(MemberTypeDao.Properties.MTypeID.eq(mTypeId))
                .list()
    }
}
