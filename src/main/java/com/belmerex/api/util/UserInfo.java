package com.belmerex.api.util;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    /**
     * Static and non-final, so every UserInfo shares it. Assigning it changes the "network" value
     * that getUserInfoJson writes for all instances.
     */
    public static String NETWORK = "out";

    /**
     * A fresh instance reports userId "-1", loginMode -1 and role -1 until they are set. It
     * reports empty strings for the other initialised text fields.
     */
    private String userId = "-1";
    private String userName = "";
    private String userPwd = "";
    private String nickname = "";
    private String deviceIp = "";
    private String deviceMac = "";

    private boolean autoLogin = false;

    private boolean isLogout = false;

    private int admin = 0;

    private String session = "";
    private String downPath = "";
    private String deviceModel = "";
    private String cameraIPAdd = "";

    private int loginMode = -1;


    /**
     * phoneNumber through nodeName, and avatar and expertRank below, have no initializer. They are
     * null until set, and toString prints the string "null" for those fields.
     */
    private String phoneNumber;

    private String nodeSn;

    private String nodeBaseUrl;

    private String gateway;

    private String token;

    private String nodeName;

    private int role = -1;

    private String accountStatus = "";//账号状态

    private String avatar;//头像

    /**
     * Raw JSON text kept exactly as set. getUserInfoJson parses it afresh on each call, and addAll
     * copies it as-is.
     */
    private String UserInfoJson = "";

    private String vip = "0";

    private String expireDate = "";

    private String poster = "";

    private String expertRank;

    private String expertVip = "0";

    private String expertVipPrice = "0";

    private String expertGoldVipPrice = "0";

    private String summary = "";

    private List<RelationsUtil> relations;

    private String organkind = "";
    private List<SubjectsUtil> subjects;
    private List<GradesUtil> grades;

    public String getExpertGoldVipPrice() {
        return expertGoldVipPrice;
    }

    public void setExpertGoldVipPrice(String expertGoldVipPrice) {
        this.expertGoldVipPrice = expertGoldVipPrice;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getExpertVip() {
        return expertVip;
    }

    public void setExpertVip(String expertVip) {
        this.expertVip = expertVip;
    }

    public String getExpertVipPrice() {
        return expertVipPrice;
    }

    public void setExpertVipPrice(String expertVipPrice) {
        this.expertVipPrice = expertVipPrice;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    /**
     * Declared among the methods, defaults to "0", and is not copied by addAll.
     */
    private String organid = "0";

    public String getExpertRank() {
        return expertRank;
    }

    public void setExpertRank(String expertRank) {
        this.expertRank = expertRank;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOrganid() {
        return organid;
    }

    public void setOrganid(String organid) {
        this.organid = organid;
    }

    public List<RelationsUtil> getRelations() {
        return relations;
    }

    public void setRelations(List<RelationsUtil> relations) {
        this.relations = relations;
    }

    public String getOrgankind() {
        return organkind;
    }

    public void setOrgankind(String organkind) {
        this.organkind = organkind;
    }

    public List<SubjectsUtil> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectsUtil> subjects) {
        this.subjects = subjects;
    }

    public List<GradesUtil> getGrades() {
        return grades;
    }

    public void setGrades(List<GradesUtil> grades) {
        this.grades = grades;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getNodeSn() {
        return nodeSn;
    }

    public void setNodeSn(String nodeSn) {
        this.nodeSn = nodeSn;
    }

    public String getNodeBaseUrl() {
        return nodeBaseUrl;
    }

    public void setNodeBaseUrl(String nodeBaseUrl) {
        this.nodeBaseUrl = nodeBaseUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Parses the stored text into a new JSONObject and adds or overwrites network, deviceType,
     * version, versionCode, versionName and poster. It returns the serialised result; the stored
     * UserInfoJson stays unchanged.
     */
    public String getUserInfoJson() {
        try {
            JSONObject jsonObject = new JSONObject(UserInfoJson);
            jsonObject.put("network", NETWORK);
            jsonObject.put("deviceType", "android");
            jsonObject.put("version", "beta");
            jsonObject.put("versionCode", 1);
            jsonObject.put("versionName", "1.0.0");
            jsonObject.put("poster", poster);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when the stored text is not a JSON object, including the default empty string.
        // In that case the raw text is returned without any of the extra keys.
        return UserInfoJson;
    }

    public void setUserInfoJson(String userInfoJson) {
        UserInfoJson = userInfoJson;
    }

    public void setCameraIPAdd(String cameraIPAdd) {
        this.cameraIPAdd = cameraIPAdd;
    }

    public String getCameraIPAdd() {
        return cameraIPAdd;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so those pass through unchanged. Anything
     * else is lowercased; for example, "AA:BB:CC" is returned as "aa:bb:cc".
     */
    public String getDeviceMac() {
        return !TextUtils.isEmpty(deviceMac) ? deviceMac.toLowerCase() : deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        // Lowercasing on write means values copied by addAll or read through the field are already
        // lowercase.
        this.deviceMac = !TextUtils.isEmpty(deviceMac) ? deviceMac.toLowerCase() : deviceMac;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        if (deviceIp.contains("http://")){
            this.deviceIp = deviceIp.replace("http://","");
        }else {
            this.deviceIp = deviceIp;
        }
    }

    /**
     * 拿到纯正的IP 地址 ,解决 IP 中带有端口号的问题
     */
    public String getRealIP() {
        String realIP = deviceIp;
        //IP 不带端口号的地址，截取掉端口号部分
        int index = deviceIp.lastIndexOf(":");
        if (index > 0) {
            realIP = deviceIp.substring(0, index);
        }

        return realIP;
    }

    public String getBaseUrl() {
        if (deviceIp.contains("http://")) {
            return deviceIp;
        } else {
            return "http://" + deviceIp;
        }
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isLogout() {
        return isLogout;
    }

    public void setLogout(boolean logout) {
        isLogout = logout;
    }

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    /**
     * Only the value 1 counts as admin; 0 and every other number give false.
     */
    public boolean isAdmin() {
        return admin == 1 ? true : false;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Assigns user's field values directly, bypassing the setters, so deviceIp and deviceMac
     * arrive exactly as user stores them. nodeName, accountStatus, avatar, organid, relations,
     * organkind, subjects, grades, summary and expertGoldVipPrice are not assigned and keep this
     * instance's current values. A null user throws NullPointerException.
     */
    public void addAll(UserInfo user) {
        this.userId = user.userId;
        this.userName = user.userName;
        this.userPwd = user.userPwd;
        this.nickname = user.nickname;
        this.deviceIp = user.deviceIp;
        this.deviceMac = user.deviceMac;
        this.autoLogin = user.autoLogin;
        this.isLogout = user.isLogout;
        this.admin = user.admin;
        this.session = user.session;
        this.downPath = user.downPath;
        this.deviceModel = user.deviceModel;
        this.cameraIPAdd = user.cameraIPAdd;
        this.loginMode = user.loginMode;
        this.phoneNumber = user.phoneNumber;
        this.nodeSn = user.nodeSn;
        this.nodeBaseUrl = user.nodeBaseUrl;
        this.gateway = user.gateway;
        this.token = user.token;
        this.role = user.role;
        this.UserInfoJson = user.UserInfoJson;
        this.expertRank = user.expertRank;
        this.vip = user.vip;
        this.expireDate = user.expireDate;
        this.poster = user.poster;
        this.expertVip = user.expertVip;
        this.expertVipPrice = user.expertVipPrice;
    }

    /**
     * Prints the fields from userId through role, plus the raw UserInfoJson. The profile fields
     * declared after role, such as vip, poster, avatar, organid and the lists, are left out.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", userPwd='" + userPwd + '\'' +
                ", nickname='" + nickname + '\'' +
                ", deviceIp='" + deviceIp + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", autoLogin=" + autoLogin +
                ", isLogout=" + isLogout +
                ", admin=" + admin +
                ", session='" + session + '\'' +
                ", downPath='" + downPath + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", cameraIPAdd='" + cameraIPAdd + '\'' +
                ", loginMode=" + loginMode +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", nodeSn='" + nodeSn + '\'' +
                ", nodeBaseUrl='" + nodeBaseUrl + '\'' +
                ", gateway='" + gateway + '\'' +
                ", token='" + token + '\'' +
                ", nodeName='" + nodeName + '\'' +
                ", role=" + role +
                ", UserInfoJson='" + UserInfoJson + '\'' +
                '}';
    }
}
