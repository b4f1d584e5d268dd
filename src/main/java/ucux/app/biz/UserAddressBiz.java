/*
 * Reads and writes the locally stored user addresses through the address DAO. It offers a full
 * load, saves that replace rows with the same key, saves that clear the table first, delete, and
 * update. doPolicy asks PolicyManger about the cached current UID.
 */
package ucux.app.biz;

import java.util.List;

import ucux.entity.dao.UserAddressDao;
import ucux.entity.relation.user.UserAddress;
import ucux.frame.manager.PolicyManger;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

public class UserAddressBiz {
    public static List<UserAddress> getAddressesListLocal() {
        return DBManager.instance().getDaoSession().getUserAddressDao().loadAll();
    }

    public static void saveAddress(UserAddress... addresses) {
        DBManager.instance().getDaoSession().getUserAddressDao().insertOrReplaceInTx(addresses);
    }

    public static void saveAddress(List<UserAddress> addressesList) {
        DBManager.instance().getDaoSession().getUserAddressDao().insertOrReplaceInTx(addressesList);
    }

    /**
     * The delete and the insert are separate calls, so if the insert fails the table is left
     * empty.
     */
    public static void saveAddressByClear(UserAddress... addresses) {
        UserAddressDao dao = DBManager.instance().getDaoSession().getUserAddressDao();
        dao.deleteAll();
        dao.insertOrReplaceInTx(addresses);
    }

    /**
     * A null or empty list just clears the table. Unlike the varargs form, this one uses a plain
     * insert rather than insert-or-replace.
     */
    public static void saveAddressByClear(List<UserAddress> addressesList) {
        UserAddressDao dao = DBManager.instance().getDaoSession().getUserAddressDao();
        dao.deleteAll();
        if (addressesList != null && addressesList.size() > 0) {
            dao.insertInTx(addressesList);
        }
    }

    public static void deleteAddress(UserAddress userAddress) {
        DBManager.instance().getDaoSession().getUserAddressDao().delete(userAddress);
    }

    /**
     * Removes the row by primary key only, without needing a loaded entity.
     */
    public static void deleteAddress(long addressId) {
        DBManager.instance().getDaoSession().getUserAddressDao().deleteByKey(addressId);
    }

    public static void updateAddress(UserAddress UXAddress) {
        DBManager.instance().getDaoSession().getUserAddressDao().update(UXAddress);
    }

    /**
     * Returns PolicyManger's answer for the UID taken from AppDataCache.
     */
    public static boolean doPolicy() {
        return PolicyManger.isUpdateUserAddress(AppDataCache.instance().getUID());
    }
}
