/*
 * Backs CommonDao with DBManager's DAO session. Cloud settings are replaced all at once, and
 * subjects are StringTable rows of Type 100.
 */
package ucux.mdl.common.dao

import ucux.entity.common.CloudSettingApiModel
import ucux.entity.common.StringTable
import ucux.entity.dao.CloudSettingApiModelDao
import ucux.entity.dao.StringTableDao
import ucux.mgr.db.DBManager

object CommonDaoImpl : CommonDao
{
    override fun queryCloudSetting(key:String):CloudSettingApiModel?
    {
        val daoS = DBManager.instance().daoSession
        // With limit(1) at most one row comes back, so a duplicated key can't make unique() fail.
        // No match returns null.
        return daoS.cloudSettingApiModelDao
                .queryBuilder()
                .where(CloudSettingApiModelDao.Properties.Key.eq(key))
                .limit(1)
                .unique()
    }

    override fun replaceAllCloudSetting(newSettings: List<CloudSettingApiModel>?) {
        val daoS = DBManager.instance().daoSession
        val adao = daoS.cloudSettingApiModelDao
        // The table is cleared even when newSettings is null, and the delete and insert do not
        // share one transaction.
        adao.deleteAll()
        newSettings?.apply { adao.insertInTx(this) }
    }

    override fun querySubjectList(): List<StringTable>? {
        val daoS = DBManager.instance().daoSession
        // Only Type 100 rows count as subjects, ordered by descending Id.
        return daoS.stringTableDao.queryBuilder().where(StringTableDao.Properties.Type.eq(100)).orderDesc(StringTableDao.Properties.Id).list()
    }

    override fun insertOrReplaceSubjectList(subjects: List<StringTable>?) {
        if(subjects.isNullOrEmpty())
            return
        val daoS = DBManager.instance().daoSession
        daoS.stringTableDao.insertOrReplaceInTx(subjects)
    }

    override fun insertOrReplaceSubject(subject: StringTable?) {
        if(subject == null)
            return
        val daoS = DBManager.instance().daoSession
        val dao = daoS.stringTableDao
        // Removing Type 100 rows with the same Val first keeps one subject per value before the
        // new row is inserted.
        dao.queryBuilder()
                .where(StringTableDao.Properties.Type.eq(100),StringTableDao.Properties.Val.eq(subject.getVal()))
                .buildDelete().executeDeleteWithoutDetachingEntities()
        dao.insert(subject)
    }

    override fun deleteSubject(subject: StringTable?) {
        if(subject == null)
            return
        val daoS = DBManager.instance().daoSession
        // Deletes by the entity's key, not by its value.
        daoS.stringTableDao.delete(subject)
    }
}
