/*
 * Generic entity contract in which getDao() exposes the underlying greenDAO AbstractDao and the
 * other methods insert, update or delete entities of type T, with each accepting nullable input.
 */
package ucux.frame.db.dao

import org.greenrobot.greendao.AbstractDao

interface BaseDao<T> {

    fun getDao(): AbstractDao<T, *>

    fun insertOrReplace(item: T?): Long
    fun insertOrReplaceInTx(items: List<T>?)

    fun update(entity: T?)
    fun updateInTx(entities: Iterable<T>?)

    fun delete(item: T?)
    fun deleteAll()

}
