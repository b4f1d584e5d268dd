/*
 * Declares storage operations for MetaCoursePublishRecord rows, each addressed by a nullable
 * string key.
 */
package ucux.mdl.belmerex.db

import ucux.entity.sws.meta.MetaCoursePublishRecord

interface SwsDao {
    fun queryMetaCoursePublishRecord(key:String?):MetaCoursePublishRecord?
    fun deleteMetaCoursePublishRecord(key:String?)
    fun insertOrReplaceMetaCoursePublishRecord(record:MetaCoursePublishRecord)
}
