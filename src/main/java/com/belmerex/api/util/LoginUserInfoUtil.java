/*
 * Adds three string fields to those inherited from UserInfoUtil, so one object carries both. All
 * three are null until set, unlike the empty-string defaults in the other holders.
 */
package com.belmerex.api.util;

/**
 * The account with its profile (nickname, avatar, subject) as the cloud's user-info call returns it.
 */
public class LoginUserInfoUtil extends UserInfoUtil {

    private String nickname;
    private String avatar;
    private String subject;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
