/*
 * Implements every BaseDao write except getDao() by forwarding it to the subclass's AbstractDao,
 * and turns null input (and, for inserted lists, empty input) into a no-op.
 */
package ucux.frame.db.dao

abstract class BaseDaoImpl<T> : BaseDao<T> {

    override fun insertOrReplace(item: T?): Long {
        // -1 is returned in place of a row id when there is nothing to write.
        if (item == null) return -1
        return getDao().insertOrReplace(item)
    }

    override fun insertOrReplaceInTx(items: List<T>?) {
        // Empty lists are skipped as well, so no insert transaction is started for nothing.
        if (items == null || items.isEmpty()) return
        getDao().insertOrReplaceInTx(items)
    }

    override fun updateInTx(entities: Iterable<T>?) {
        entities ?: return
        getDao().updateInTx(entities)
    }

    override fun update(entity: T?) {
        entity ?: return
        getDao().update(entity)
    }

    override fun delete(item: T?) {
        item ?: return
        getDao().delete(item)
    }

    override fun deleteAll() {
        // This one has no guard and clears the whole table.
        getDao().deleteAll()
    }

}
