/*
 * Both fields are null until set. This token is separate from the access_token field inside
 * UserInfoUtil, and setting one does not change the other.
 */
package com.belmerex.api.util;

/**
 * "data" of the cloud's login answer: the access token and the account.
 */
public class UserDataUtil {

    private String access_token;
    private UserInfoUtil userinfo;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public UserInfoUtil getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoUtil userinfo) {
        this.userinfo = userinfo;
    }
}
