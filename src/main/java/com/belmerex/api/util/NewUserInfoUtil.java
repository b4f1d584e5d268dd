/*
 * Holds a user profile in the shape built by addOldObject from either a UserInfoUtil or a
 * LoginUserInfoUtil. Both overloads copy the source fields one by one. Each overload derives role
 * and admin from the source's userType. Each overload stores the source's userId as username and
 * the source's username as accountname. After that, the object is a plain mutable bean whose
 * setters accept any value, so the derived fields only follow userType until something overwrites
 * them.
 */
package com.belmerex.api.util;

public class NewUserInfoUtil {
    private String userId;
    private String username;
    private String mobile;
    private String userType;
    private String creationDate;
    private String accountStatus;//账号状态
    private String lastLogin;
    private String isDelete;//是否被删除
    private String access_token;//访问令牌
    private String sn;
    private String organId;
    private String nickname;
    /**
     * When filled by addOldObject, role is "1" or "2" and admin is 1 or 0.
     */
    private String role;
    private String accountname;
    private int admin;
    private String avatar;
    private String organName;
    private String subject;
    /**
     * Used when nickname and avatar come from elsewhere: both are taken from the arguments rather
     * than from oldObj. subject is not touched, so it keeps whatever value it had before the call.
     * A null oldObj throws at the first line.
     */
    public void addOldObject(UserInfoUtil oldObj, String nickname, String avatar){
        this.userId = oldObj.getUserId();// id
        // username receives the id, not the source's username; that name goes to accountname
        // below. For example, userId "42" with username "amy" gives username "42" and accountname
        // "amy".
        this.username = oldObj.getUserId();// id
        this.mobile = oldObj.getMobile();// 手机号
        this.userType = oldObj.getUserType();// 用户身份
        this.creationDate = oldObj.getCreationDate();// 生成时间
        this.accountStatus = oldObj.getAccountStatus();// 账号状态
        this.lastLogin = oldObj.getLastLogin();// 上次登录时间
        this.isDelete = oldObj.getIsDelete();// 是否删除账号
        this.access_token = oldObj.getAccess_token();// 访问令牌
        this.sn = oldObj.getSn();//机器码
        this.organId = oldObj.getOrganId();
        this.nickname = nickname;
        // Only userType "1" maps to role "2"; every other type, including "4", maps to "1". A null
        // userType throws NullPointerException here, after the fields above are already
        // overwritten.
        this.role = oldObj.getUserType().equals("1") ? "2" : "1";
        this.accountname = oldObj.getUsername();
        // Only userType "4" sets admin to 1. For example, userType "4" yields role "1" and admin
        // 1, while userType "1" yields role "2" and admin 0.
        this.admin = oldObj.getUserType().equals("4") ? 1 : 0;
        this.avatar = avatar;
        this.organName = oldObj.getOrganName();
    }
    /**
     * Same mapping as the other overload, but nickname, avatar and subject all come from the login
     * object. subject is overwritten here, unlike in the other overload.
     */
    public void addOldObject(LoginUserInfoUtil oldObj){
        this.userId = oldObj.getUserId();// id
        this.username = oldObj.getUserId();// id
        this.mobile = oldObj.getMobile();// 手机号
        this.userType = oldObj.getUserType();// 用户身份
        this.creationDate = oldObj.getCreationDate();// 生成时间
        this.accountStatus = oldObj.getAccountStatus();// 账号状态
        this.lastLogin = oldObj.getLastLogin();// 上次登录时间
        this.isDelete = oldObj.getIsDelete();// 是否删除账号
        this.access_token = oldObj.getAccess_token();// 访问令牌
        this.sn = oldObj.getSn();//机器码
        this.organId = oldObj.getOrganId();
        this.nickname = oldObj.getNickname();
        this.role = oldObj.getUserType().equals("1") ? "2" : "1";
        this.accountname = oldObj.getUsername();
        this.admin = oldObj.getUserType().equals("4") ? 1 : 0;
        this.avatar = oldObj.getAvatar();
        this.organName = oldObj.getOrganName();
        this.subject = oldObj.getSubject();
    }
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public int getAdmin() {
        return admin;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
