/*
 * Each read of personalDao builds a new, stateless PersonalDaoImpl.
 */
package ucux.mdl.personal.dao

object PersonalDaoMaster
{
    val personalDao: PersonalDao
        get() = PersonalDaoImpl()
}
