/*
 * Email route: resets with the email and its verification code, then remembers the user's phone
 * number if it is valid, or else the user code.
 */
package ucux.app.v4.activitys.user.findpsd;

import android.text.TextUtils;

import rx.Observable;

import ucux.app.managers.InputChecker;
import ucux.entity.relation.user.User;
import ucux.frame.api.UserApi;

public class ResetTypeEmail extends ResetType {

    private String email;
    private String verCode;

    public ResetTypeEmail(String email, String verCode) {
        this.email = email;
        this.verCode = verCode;
    }

    /**
     * Prefers a non-empty, valid phone number, then a non-empty user code. It returns null when
     * neither exists, and the caller then blanks the cached login.
     */
    @Override
    public String getAccount(User user) {
        if (user == null) {
            return null;
        }

        // 如果有手机，获取手机；否则获取用户编码
        if (!TextUtils.isEmpty(user.getTel())
                && InputChecker.isValidTelNumber(user.getTel())) {
            return user.getTel();
        } else if (!TextUtils.isEmpty(user.getCode())) {
            return user.getCode();
        } else {
            return null;
        }
    }

    @Override
    public Observable<User> getTask(String pwd) {
        return UserApi.resetPasswordAsync(email, pwd, verCode, 1);
    }
}
