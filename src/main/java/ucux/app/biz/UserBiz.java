/*
 * Stores friend requests, friends and the current user through the DAO session from DBManager, and
 * wraps UserApi calls so that fetched users also land in the database and AppDataCache. Request
 * saving skips ReqIDs already stored, while friend saving empties the friend table before
 * inserting. The Observable methods do their saving inside map, so nothing is written until a
 * subscriber receives a user. getUserFriendsSync instead blocks the calling thread until the
 * network list arrives.
 */
package ucux.app.biz;

import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ucux.entity.dao.UserFriendDao;
import ucux.entity.dao.UserRequestDao;
import ucux.entity.relation.UserRequest;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.frame.api.UserApi;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

public class UserBiz {

    /**
     * Inserts only requests whose ReqID is not already in the table, so stored rows are never
     * overwritten here. Example: stored ReqIDs {1, 2} and input {2, 3} insert only 3. A repeated
     * ReqID inside the input is inserted once, because the second copy finds the first. A null or
     * empty list does nothing.
     */
    public static void saveNewUserRequest(List<UserRequest> userRequests){
        if (userRequests == null || userRequests.size() == 0)
            return;

        UserRequestDao userRequestDao = DBManager.instance().getDaoSession().getUserRequestDao();

        for (UserRequest user : userRequests) {
            long count = userRequestDao
                    .queryBuilder()
                    .where(UserRequestDao.Properties.ReqID.eq(user.getReqID()))
                    .limit(1)
                    .count();
            if (count > 0)
                continue;
            userRequestDao.insertOrReplace(user);
        }
    }

    /**
     * Unlike saveNewUserRequest, this overwrites any stored row with the same key.
     */
    public static void saveUserRequestOrReplace(UserRequest userRequest){
        if (userRequest == null)
            return ;

        UserRequestDao userRequestDao = DBManager.instance().getDaoSession().getUserRequestDao();

        userRequestDao.insertOrReplace(userRequest);
    }

    /**
     * Newest first, ordered by Date descending.
     */
    public static List<UserRequest> getUserRequestsLocal(){
        return DBManager.instance().getDaoSession()
                .getUserRequestDao()
                .queryBuilder()
                .orderDesc(UserRequestDao.Properties.Date)
                .list();
    }

    public static UserRequest getUserRequestLocal(long reqID){
        List<UserRequest> list = DBManager.instance().getDaoSession()
                .getUserRequestDao()
                .queryBuilder()
                .where(UserRequestDao.Properties.ReqID.eq(reqID))
                .list();

        // Returns the first match, or null when no row has this ReqID.
        return (list == null || list.size() == 0) ? null : list.get(0);
    }

    public static void delUserRequestLocal(UserRequest userRequest){
        DBManager.instance().getDaoSession()
                .getUserRequestDao().delete(userRequest);
    }

    public static Observable<User> updateCurrentUserInfo() {
        return UserApi.getCurrentUserInfo()
                .map(new Func1<User, User>() {
                    @Override
                    public User call(User user) {
                        // Runs only when the Observable is subscribed and emits, so the database
                        // and the cache stay untouched until then.
                        saveUser(user);
                        AppDataCache.instance().setUser(user);
                        return user;
                    }
                });
    }

    public static List<UserFriend> getUserFriendsSync() throws InterruptedException, ExecutionException {
        // The request runs on the io scheduler, but toBlocking().first() holds the caller until
        // the first list is emitted, and it rethrows any error.
        List<UserFriend> data = UserApi.getAllUserFriends()
                .subscribeOn(Schedulers.io())
                .toBlocking().first();
        saveUserFriendsAfterClear(data);
        return data;
    }

    public static void saveUserFriendsAfterClear(List<UserFriend> data) {
        UserFriendDao userFriendDao = DBManager.instance().getDaoSession().getUserFriendDao();
        // The table is cleared before the empty check, so a null or empty list leaves no friends
        // stored locally.
        userFriendDao.deleteAll();

        if (data == null || data.size() == 0) return;

        userFriendDao.insertInTx(data);
    }

    public static Observable<User> setUserInfoAsync() {
        // Sends the cached user to the server, then replaces the cache and the database copy with
        // the user the server returns.
        return UserApi.setUserInfo(AppDataCache.instance().getUser())
                .map(new Func1<User, User>() {
                    @Override
                    public User call(User user) {
                        AppDataCache.instance().setUser(user);
                        saveUser(user);
                        return user;
                    }
                });
    }

    public static void saveUser(User user) {
        DBManager.instance().getDaoSession().getUserDao().insertOrReplace(user);
    }
}
