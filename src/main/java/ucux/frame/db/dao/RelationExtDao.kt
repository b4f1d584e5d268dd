/*
 * Query contract for MemberType rows selected by gTypeId or mTypeId, with a bulk resetMemberTypes
 * and a count per gTypeId; unlike the other DAOs it is a plain interface with no base class.
 */
package ucux.frame.db.dao

import ucux.entity.relation.contact.MemberType

interface RelationExtDao {
    fun queryMemberTypeByGTypeId(gTypeId: Long): List<MemberType>?

    fun queryMemberTypeByGTypeIdExcludeMTypeId(gTypeId: Long, mTypeId: Long): List<MemberType>?

    fun queryMemberTypeByMTypeId(mTypeId: Long): List<MemberType>?

    fun resetMemberTypes(datas: List<MemberType>?)

    fun getMemberTypeCount(gTypeId: Long): Long
}
