/*
 * Declares storage for cloud settings looked up by key and for subject entries kept as StringTable
 * rows.
 */
package ucux.mdl.common.dao

import ucux.entity.common.CloudSettingApiModel
import ucux.entity.common.StringTable

interface CommonDao
{
    fun queryCloudSetting(key:String):CloudSettingApiModel?

    fun replaceAllCloudSetting(newSettings: List<CloudSettingApiModel>?)

    fun querySubjectList(): List<StringTable>?

    fun insertOrReplaceSubjectList(subjects: List<StringTable>?)

    fun insertOrReplaceSubject(subject: StringTable?)

    fun deleteSubject(subject: StringTable?)
}
