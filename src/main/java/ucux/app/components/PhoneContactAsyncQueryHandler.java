/*
 * Turns the result of a phone-contacts query into UserBook rows and merges them into the local
 * UserBook table. When the query completes, the cursor is read on a thread-pool thread, where each
 * number is normalized, checked and kept with its display name. matchPhoneBook then writes to the
 * database and always calls the success notifier, even after an error, so the caller learns the
 * work has ended.
 */
package ucux.app.components;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ucux.app.biz.PBBiz;
import ucux.app.managers.InputChecker;
import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.dao.UserBookDao;
import ucux.entity.relation.user.UserBook;
import ucux.mgr.db.DBManager;

@SuppressWarnings("deprecation")
public class PhoneContactAsyncQueryHandler extends AsyncQueryHandler {

    public PhoneContactAsyncQueryHandler(ContentResolver cr, PBBiz.OnBizSuccessNotify bizSuccessNotify) {
        super(cr);
        this.bizSuccessNotify = bizSuccessNotify;
    }

    /**
     * Filled on the pool thread while the cursor is read; matchPhoneBook then reads it and trims
     * it in place.
     */
    List<UserBook> addrBookList = new ArrayList<UserBook>();
    PBBiz.OnBizSuccessNotify bizSuccessNotify;

    @Override
    protected void onQueryComplete(int token, Object cookie, final Cursor phoCursor) {
        super.onQueryComplete(token, cookie, phoCursor);

        // Cursor reading and database writes run on the pool, not on the thread delivering
        // onQueryComplete; the cursor is closed there once reading ends or fails.
        ThreadPoolManager.getInstance().start(new Runnable() {
            @Override
            public void run() {

                try {
                    if (phoCursor != null && phoCursor.getCount() > 0) {
                        int numberIndex = phoCursor
                                .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int nameIndex = phoCursor
                                .getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME);
                        while (phoCursor.moveToNext()) {
                            String phoneNumber = phoCursor.getString(numberIndex);
                            phoneNumber = getFormatMobileNo(phoneNumber);
                            try {
                                boolean validNumber = InputChecker
                                        .isValidTelNumber(phoneNumber);
                                if (validNumber) {
                                    UserBook book = new UserBook();
                                    // The normalized number also serves as the row id, so two
                                    // contacts sharing a number map to one id. A number that fails
                                    // to parse skips only that row.
                                    book.setId(Long.parseLong(phoneNumber));
                                    book.setTel(phoneNumber);
                                    book.setName(phoCursor.getString(nameIndex));
                                    book.setST(1);
                                    addrBookList.add(book);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (phoCursor != null) {
                        phoCursor.close();
                    }
                }
                matchPhoneBook();
            }
        });

    }

    private void matchPhoneBook() {
        try {
            UserBookDao userBookDao = DBManager.instance().getDaoSession().getUserBookDao();
            List<UserBook> dblist = userBookDao.loadAll();
            List<UserBook> useList = addrBookList;

            // An empty table receives every phone entry, while an empty phone list deletes every
            // stored row.
            if (dblist == null || dblist.size() == 0) {
                if (useList != null && useList.size() > 0)
                    userBookDao.insertOrReplaceInTx(useList);
                return;
            }

            if(useList == null || useList.size() == 0){
                userBookDao.deleteAll();
                return;
            }

            List<Long> ids = new ArrayList<>(useList.size());
            for(UserBook ub : useList)
                ids.add(ub.getId());

            // Entries whose id is already stored are removed from the phone list, so only new
            // numbers get inserted. Stored rows no longer found on the phone are left in place.
            Iterator<UserBook> dbIt = useList.iterator();

            while (dbIt.hasNext()) {
                UserBook db = dbIt.next();
                for (UserBook u : dblist) {
                    if (db.getId() == u.getId()) {
                        dbIt.remove();
                        break;
                    }
                }
            }

            if (useList.size() > 0)
                userBookDao.insertOrReplaceInTx(useList);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bizSuccessNotify.OnSuccessNotify();
        }
    }

    /**
     * Strips spaces, the +86 prefix, brackets, dashes, colons and slashes; for example "+86 (138)
     * 0000-0000" becomes "13800000000". Null or empty input returns an empty string.
     */
    private String getFormatMobileNo(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        String result = input.replace(" ", "").replace("+86", "").replace("(", "")
                .replace(")", "").replace("-", "").replace(":", "").replace("/", "");

        return result;
    }
}
