/*
 * Parses the cloud's user data into LoginUserInfoUtil with the shared Gson, copies its fields onto
 * the given UserInfo, and saves it with UserInfoKeeper.writeUserInfo.
 */
package com.belmerex.api.tools;

import android.content.Context;
import android.text.TextUtils;

import com.belmerex.api.util.LoginUserInfoUtil;
import com.belmerex.api.util.NewUserInfoUtil;
import com.belmerex.api.util.UserInfo;

import org.json.JSONObject;

/**
 * Takes the account returned by the cloud's user-info call into the SDK's user and stores it.
 */
public class LoginUserInfoTools {

    /**
     * Fills userInfo from dataObj and saves it with {@link UserInfoKeeper}.
     *
     * @param userName login name; empty to use the account name from the cloud
     * @param userPwd  login password; empty when logging in with a token
     */
    public void Run(Context context, UserInfo userInfo, String userName, String userPwd, JSONObject dataObj) {
        if (userInfo == null || dataObj == null) {
            return;
        }
        // Goes through the JSON text so the shared Gson can map the fields by name onto
        // LoginUserInfoUtil.
        LoginUserInfoUtil login = GsonTools.getInstance().fromJson(dataObj.toString(), LoginUserInfoUtil.class);
        if (login == null) {
            return;
        }
        NewUserInfoUtil newUserInfo = new NewUserInfoUtil();
        newUserInfo.addOldObject(login);

        userInfo.setUserId(login.getUserId());
        // A given login name wins over the cloud's username. The stored password is never null: it
        // is "" for token logins.
        userInfo.setUserName(TextUtils.isEmpty(userName) ? login.getUsername() : userName);
        userInfo.setUserPwd(userPwd == null ? "" : userPwd);
        userInfo.setNickname(login.getNickname());
        userInfo.setAvatar(login.getAvatar());
        userInfo.setPhoneNumber(login.getMobile());
        userInfo.setAccountStatus(login.getAccountStatus());
        userInfo.setOrganid(login.getOrganId());
        userInfo.setNodeSn(login.getSn());
        userInfo.setToken(login.getAccess_token());
        // parseInt throws NumberFormatException when the role text is not a decimal integer. The
        // exception escapes this method and nothing is saved.
        userInfo.setRole(Integer.parseInt(newUserInfo.getRole()));
        userInfo.setAdmin(newUserInfo.getAdmin());
        // The whole NewUserInfoUtil is kept as JSON alongside the flat fields.
        userInfo.setUserInfoJson(GsonTools.getInstance().toJson(newUserInfo));
        userInfo.setLogout(false);

        // The save comes last, after every field is set, so a throw above leaves the stored user
        // unchanged.
        UserInfoKeeper.writeUserInfo(context, userInfo);
    }
}
