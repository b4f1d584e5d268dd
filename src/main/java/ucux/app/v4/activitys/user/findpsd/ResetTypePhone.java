/*
 * Phone route: resets with the phone number and its verification code, and reports the returned
 * user's phone number as the account.
 */
package ucux.app.v4.activitys.user.findpsd;

import rx.Observable;

import ucux.entity.relation.user.User;
import ucux.frame.api.UserApi;

public class ResetTypePhone extends ResetType {

    private String phone;
    private String verCode;

    public ResetTypePhone(String phone, String verCode) {
        this.phone = phone;
        this.verCode = verCode;
    }

    @Override
    public String getAccount(User user) {
        if (user == null) {
            return null;
        }

        // Returned without checks; the reset fragment still tests it with
        // InputChecker.isValidAccount before caching it.
        return user.getTel();
    }

    @Override
    public Observable<User> getTask(String pwd) {
        return UserApi.resetPasswordAsync(phone, pwd, verCode);
    }
}
