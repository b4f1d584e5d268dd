/*
 * Contract for replacing and reading the tag list stored per user id.
 */
package ucux.mdl.personal.dao

import ucux.entity.relation.user.UserTag

interface PersonalDao
{
    fun insertOrReplaceUserTags(tags: List<UserTag>?, uid: Long)

    fun queryAllUserTags(uid: Long): List<UserTag>?
}
