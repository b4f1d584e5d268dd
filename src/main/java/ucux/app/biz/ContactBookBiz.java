/*
 * Keeps two local contact tables in the database. One is the phone address book (UserBook), read
 * from the device contacts when its table is empty, then cached and marked against the user's
 * friends by phone number. The other is the server's address-book match list
 * (UserAddrBookMatchModel), fetched in pages of 200; each record keeps the status already stored
 * for the same phone number and is upgraded to STATUS_FRIEND when a friend has that number. After
 * each stored page, the highest stored MchID is sent to a server-side delete call. Phone numbers
 * are compared as strings, so both sides must be in the same normalized form.
 */
package ucux.app.biz;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import ucux.app.UXApp;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.core.app.CoreApp;
import ucux.core.app.permission.CorePerm;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.dao.UserAddrBookMatchModelDao;
import ucux.entity.dao.UserBookDao;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserBook;
import ucux.frame.api.UserApi;
import ucux.frame.api.request.PageRequest;
import ucux.frame.api.request.PageRequestCreator;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.db.DBManager;
import ucux.pb.PageViewModel;

/**
 * Description:通讯录相关操作辅助类
 */

public class ContactBookBiz {
    /**
     * 邀请状态：已申请
     */
    public static final int STATUS_REQUESTED = 1;

    /**
     * 邀请状态：已经是好友
     */
    public static final int STATUS_FRIEND = 2;

    /**
     * 邀请状态：已邀请
     */
    public static final int STATUS_INVITED = 3;

    /**
     * The column order here is the one the contacts query uses; columns are looked up by name
     * afterwards, so reordering is harmless.
     */
    public static String[] getPhoContactPros(){
        return new String[]{
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        };
    }

    /**
     * Strips spaces, a literal "+86", brackets, '-', ':' and '/', so "+86 (138) 0013-8000" becomes
     * "13800138000"; null or empty input returns "" rather than null.
     */
    public static String getFormatMobileNo(String tel) {
        if (TextUtils.isEmpty(tel)) return "";

        String resultNumber = tel.replace(" ", "").replace("+86", "")
                .replace("(", "").replace(")", "").replace("-","").replace(":", "")
                .replace("/", "");
        return resultNumber;
    }

    /**
     * Emptying this table makes the next getUserBooks call re-read the device contacts.
     */
    public static void clearUserBooks() {
        DBManager.instance().getDaoSession().getUserBookDao().deleteAll();
    }

    /***
     * 获取通讯录信息，本地没有时从手机通讯录读取并保存
     */
    public static List<UserBook> getUserBooks() {
        UserBookDao userBookDao = DBManager.instance().getDaoSession().getUserBookDao();
        List<UserBook> books = userBookDao.loadAll();

        // The phone is only read when the local table is empty, so later edits to the device
        // contacts are not seen until clearUserBooks runs.
        if (books == null || books.size() == 0) {
            books = getUserBoosFromPhone();
            if (books != null && books.size() > 0) {
                userBookDao.insertOrReplaceInTx(books);
            }
        }

        return books;
    }

    /**
     * Returns null, not an empty list, when there are no books; callers must check for it.
     */
    public static List<UserBook> getMatchedUserBooks() {
        List<UserBook> rawUserbooks = getUserBooks();
        if (rawUserbooks == null || rawUserbooks.size() == 0) return null;

        List<UserFriend> userFriends = ContactsBiz.getMyUserFriends();

        // With no friends the books come back with whatever friend flag and UID they were loaded
        // with, since the reset below is skipped.
        if (userFriends != null && userFriends.size() > 0) {
            for (UserBook book : rawUserbooks) {
                // Reset before matching so a contact that stopped being a friend loses its old
                // flag and UID; the first friend with an equal tel wins.
                book.setIsUserFriend(false);
                book.setUID(0L);
                for (UserFriend friend : userFriends) {
                    if (!TextUtils.isEmpty(friend.getTel()) &&
                            friend.getTel().equals(book.getTel())) {
                        book.setIsUserFriend(true);
                        book.setUID(friend.getFUID());
                        break;
                    }
                }
            }
        }

        return rawUserbooks;
    }

    /***
     * 获取手机通信录电话号码
     */
    private static final List<UserBook> getUserBoosFromPhone() {
        // Without contacts permission an empty list is returned, which also leaves the local table
        // empty, so a later call retries the phone.
        if (!CorePerm.isPermissionGranted(CoreApp.instance(),
                "android.permission.READ_CONTACTS")) {
            return new ArrayList<UserBook>();
        }

        Uri phoneContactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        List<UserBook> listUserBooks = new ArrayList<>();
        Cursor mContactsCursor = null;
        try {
            // A null selection and sort order read every phone row of every contact.
            mContactsCursor = UXApp.instance().getContentResolver().query(
                    phoneContactsUri,
                    getPhoContactPros(),
                    null,
                    null, null);

            // getColumnIndexOrThrow throws if a column is missing, which lands in the outer catch
            // and returns whatever was collected so far (here, nothing).
            int phoneNoCol = mContactsCursor
                    .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.
                            NUMBER);
            int displayNameCol = mContactsCursor
                    .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.
                            DISPLAY_NAME);

            while (mContactsCursor.moveToNext()) {
                String phoneNumber = getFormatMobileNo(
                        mContactsCursor.getString(phoneNoCol));
                // The inner catch skips just one row, for example a number passing the check but
                // too long for Long.parseLong, and the loop carries on.
                try {
                    if (InputChecker.isValidTelNumber(phoneNumber)) {
                        UserBook bookInfo = new UserBook();
                        // The id is the numeric form of the normalized number, so two contacts
                        // sharing a number get the same id.
                        long userId = Long.parseLong(phoneNumber);
                        bookInfo.setId(userId);
                        bookInfo.setTel(phoneNumber);

                        String name = mContactsCursor.getString(displayNameCol);
                        bookInfo.setName(name);
                        bookInfo.setST(1);
                        listUserBooks.add(bookInfo);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception ex) {
            // Query failures are reported through AppUtil rather than thrown; the partial list is
            // still returned.
            AppUtil.uploadError(UXApp.instance(), ex);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (mContactsCursor != null) {
                mContactsCursor.close();
            }
        }

        return listUserBooks;
    }

    /**
     * Orders by MchID descending and takes one row, giving the largest stored MchID, or 0 when the
     * table is empty.
     */
    private static long getUserBookMatchedMaxId() {
        UserAddrBookMatchModelDao dao = DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao();
        UserAddrBookMatchModel bookMatchModel = dao.queryBuilder()
                .orderDesc(UserAddrBookMatchModelDao.Properties.MchID)
                .limit(1)
                .unique();
        return bookMatchModel == null ? 0 : bookMatchModel.getMchID();
    }

    public static Observable<List<UserAddrBookMatchModel>> getUserBookMatchFromNetTask(){
        // Page size 200 and a starting index of 1 are handed to the creator, which calls
        // genApiRequest for the pages it requests.
        return PageRequestCreator.create(new PageRequest<UserAddrBookMatchModel>() {
            @Override
            public Observable<PageViewModel<UserAddrBookMatchModel>> genApiRequest(int pageindex, int size) {
                // The API takes the page size first and the page index second, the reverse of this
                // method's parameters.
                return UserApi.getUserAddrBookMatchesAsync(size, pageindex);
            }

            @Override
            public int getPageSize() {
                return 200;
            }

            @Override
            public int getOriginalIndex() {
                return 1;
            }
        }).doOnNext(new Action1<List<UserAddrBookMatchModel>>() {
            @Override
            public void call(List<UserAddrBookMatchModel> list) {
                if (list != null && list.size() > 0) {
                    UserAddrBookMatchModelDao dao = DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao();
                    // 保留本地已有记录的状态，删除旧记录后重新插入
                    for (UserAddrBookMatchModel userAddrBookMatchModel : list) {
                        UserAddrBookMatchModel existingUserAddrBookMatchModel = dao.queryBuilder()
                                .where(UserAddrBookMatchModelDao.Properties.Tel.eq(userAddrBookMatchModel.getTel()))
                                .limit(1)
                                .unique();
                        // Only the first stored record with the same tel is looked up; its status
                        // is copied onto the fresh record so local states such as invited survive
                        // a refresh.
                        if(existingUserAddrBookMatchModel != null){
                            userAddrBookMatchModel.setStatus(existingUserAddrBookMatchModel.getStatus());
                            // The old row is deleted before the insert because its key may differ
                            // from the new record's, which would otherwise leave two rows for one
                            // tel.
                            dao.delete(existingUserAddrBookMatchModel);
                        }
                        dao.insertOrReplace(userAddrBookMatchModel);
                    }
                }
                // Runs even when the list is empty, so the server delete uses the max MchID of
                // whatever is stored locally.
                deleteDeleteUserAddrBookMatchesAsync();
            }
        }).flatMap(new Func1<List<UserAddrBookMatchModel>, Observable<List<UserAddrBookMatchModel>>>() {
            @Override
            public Observable<List<UserAddrBookMatchModel>> call(List<UserAddrBookMatchModel> totalData) {
                //返回过滤好的数据
                return Observable.just(getFilterAddrBookMatchModels());
            }
        });
    }

    /**
     * Fire-and-forget: errors from the request and from reading the max id are only printed, and
     * nothing is returned to the caller.
     */
    public static void deleteDeleteUserAddrBookMatchesAsync() {
        try {
            long maxId = getUserBookMatchedMaxId();
            // A max id of 0 means no stored matches, so no request is sent.
            if (maxId == 0) return;
            UserApi.deleteUserAddrBookMatches(maxId)
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber() {
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static List<UserAddrBookMatchModel> getUserAddrBookMatchModels() {
        UserAddrBookMatchModelDao dao = DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao();
        return dao.loadAll();
    }

    /**
     * Changes rows in place: any model whose tel equals a friend's non-empty tel is set to
     * STATUS_FRIEND and saved back, and the same list is returned.
     */
    public static List<UserAddrBookMatchModel> getFilterAddrBookMatchModels() {

        List<UserAddrBookMatchModel> matchModels = getUserAddrBookMatchModels();

        if (matchModels == null || matchModels.size() == 0) return matchModels;

        List<UserFriend> userFriends = ContactsBiz.getMyUserFriends();

        // With no friends, records keep their stored statuses, including a previously saved
        // STATUS_FRIEND.
        if (userFriends == null || userFriends.size() == 0) return matchModels;

        UserAddrBookMatchModelDao dao = DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao();

        for (UserAddrBookMatchModel model : matchModels) {
            for (UserFriend friend : userFriends) {
                if (!TextUtils.isEmpty(friend.getTel()) &&
                        friend.getTel().equals(model.getTel())) {
                    model.setStatus(STATUS_FRIEND);
                    dao.update(model);
                }
            }
        }
        return matchModels;
    }

    /**
     * Every passed model is marked STATUS_INVITED, overwriting any friend or requested status,
     * then written in one transaction; a null or empty list writes nothing.
     */
    public static void saveAllUserBookedToInvited(List<UserAddrBookMatchModel> users){
        //更新好友请求状态为已邀请
        UserAddrBookMatchModelDao dao = DBManager.instance().getDaoSession().getUserAddrBookMatchModelDao();
        if (!Util_collectionKt.isNullOrEmpty(users)) {
            for (UserAddrBookMatchModel model : users) {
                model.setStatus(STATUS_INVITED);
            }
            dao.insertOrReplaceInTx(users);
        }
    }
}
