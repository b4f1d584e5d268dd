/*
 * Exposes static RxJava wrappers for the inherited service's user calls: profile, settings,
 * addresses, password and contact changes with verification codes, device registration,
 * address-book matching and invites, friends, friend requests, blacklist and favorites. Every
 * method calls the inherited checkService before it reads service, so that call must stay ahead of
 * the service access in any new method. Each request passes the path "base" and version "v3",
 * except favorites, which pass only "v3". The response observable is flat-mapped through an
 * ApiCheckResultFunc built with ApiConfig.RET_DEF_HANDLER to yield the typed result. No method
 * subscribes; the observable goes back to the caller.
 */
package ucux.frame.api;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import rx.Observable;

import ucux.core.content.CoreData;
import ucux.frame.network.ApiConfig;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.common.Favorite;
import ucux.entity.relation.UserFriendReqeust;
import ucux.entity.relation.UserRequest;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserAddrBookMatchExtApiModel;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserAddress;
import ucux.entity.relation.user.UserBook;
import ucux.entity.relation.user.UserSetting;
import ucux.frame.api.bean.ApiBeanCreator;
import ucux.frame.api.bean.DeviceApiModel;
import ucux.pb.PageViewModel;

/**
 * Declares no fields; both service and checkService are used unqualified, so they come from
 * BaseApi.
 */
public class UserApi extends BaseApi {

    /**
     * Takes no user id, unlike getUserInfoAsync, which names the user to fetch.
     */
    public static Observable<User> getCurrentUserInfo() {
        checkService();
        // The flatMap turns each response from service into an Observable<User>, so subscribers
        // see the typed value rather than the service's response type; every method below repeats
        // this pairing with its own type argument.
        return service.getCurUserInfo("base", "v3")
                .flatMap(new ApiCheckResultFunc<User>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The keyword string is forwarded as given, and the result is a single User, not a list.
     */
    public static Observable<User> getUserByKeyword(String keyword) {
        checkService();
        return service.getUserByKeyword("base", "v3", keyword)
                .flatMap(new ApiCheckResultFunc<User>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Sends the whole User object and emits the User built from the response, so callers can use
     * that in place of the one they sent.
     */
    public static Observable<User> setUserInfo(User info) {
        checkService();
        return service.setUserInfo("base", "v3", info)
                .flatMap(new ApiCheckResultFunc<User>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Reads all settings in one call, returning them as a list that can be edited and passed back
     * to setUserSettingAsync.
     */
    public static Observable<List<UserSetting>> getUserSettingAsync() {
        checkService();
        return service.getUserSetting("base", "v3")
                .flatMap(new ApiCheckResultFunc<List<UserSetting>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The result is typed Object, so the emitted element carries no settings data for the caller
     * to read.
     */
    public static Observable<Object> setUserSettingAsync(List<UserSetting> settings) {
        checkService();
        return service.setUserSetting("base", "v3", settings)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<UserAddress>> getUserAddressList() {
        checkService();
        return service.getUserAddressList("base", "v3")
                .flatMap(new ApiCheckResultFunc<List<UserAddress>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Add and update both send a full UserAddress and emit one back; they differ only in the
     * service method called.
     */
    public static Observable<UserAddress> addUserAddressApi(UserAddress useraddress) {
        checkService();
        return service.addUserAddress("base", "v3", useraddress)
                .flatMap(new ApiCheckResultFunc<UserAddress>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<UserAddress> updateUserAddressApi(UserAddress useraddress) {
        checkService();
        return service.updateUserAddress("base", "v3", useraddress)
                .flatMap(new ApiCheckResultFunc<UserAddress>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The address is named only by its long id; the emitted element is an untyped Object.
     */
    public static Observable<Object> delAddressAsync(long id) {
        checkService();
        return service.delAddress("base", "v3", id)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> changePasswordAsync(String oldPwd, String newPwd) {
        checkService();
        return service.changePassword("base", "v3", oldPwd, newPwd)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Inserts the device UUID from CoreData between mob and the mobile number, so the request
     * carries the device along with the target number and area.
     */
    public static Observable<Object> getVerifyCodeAsync(int mob, String mobile, String area) {
        checkService();
        return service.getVerifyCode("base", "v3", mob, CoreData.getDeviceUUID(), mobile, area)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Only this verification-style call emits a Boolean instead of an untyped Object.
     */
    public static Observable<Boolean> checkUserCodeAsync(String userCode) {
        checkService();
        return service.checkUserCode("base", "v3", userCode)
                .flatMap(new ApiCheckResultFunc<Boolean>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> changeTelAsync(String newMobile, String verifyCode) {
        checkService();
        return service.changeTel("base", "v3", newMobile, verifyCode)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> changeEmailAsync(String newEmail, String verifyCode) {
        checkService();
        return service.changeEmail("base", "v3", newEmail, verifyCode)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Unlike getVerifyCodeAsync, sends no device UUID; mob, the recipient and area go through
     * unchanged.
     */
    public static Observable<Object> getEmailVerifyCodeAsync(int mob, String to, String area) {
        checkService();
        return service.getEmailVerifyCode("base", "v3", mob, to, area)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> validateVerifyCodeAsync(String to, String verifyCode) {
        checkService();
        return service.validateVerifyCode("base", "v3", to, verifyCode)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> validateEmailVerifyCodeAsync(String mobile, String verifyCode) {
        checkService();
        return service.validateEmailVerifyCode("base", "v3", mobile, verifyCode)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Builds the DeviceApiModel eagerly, before any request exists, so the declared
     * UnsupportedEncodingException and NoSuchAlgorithmException are thrown by this call itself
     * rather than emitted through the observable, and callers must catch them.
     */
    public static Observable<Object> setUserDeviceAsync() throws UnsupportedEncodingException, NoSuchAlgorithmException {

        checkService();
        DeviceApiModel model = ApiBeanCreator.INSTANCE.createDeviceBean();
        return service.setUserDevice("base", "v3", model)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Three-argument overload identifies the account by mobile number; the overload below takes a
     * username plus the int mob flag instead.
     */
    public static Observable<User> resetPasswordAsync(String mobile, String password, String verifyCode) {
        checkService();
        return service.resetPassword("base", "v3", mobile, password, verifyCode)
                .flatMap(new ApiCheckResultFunc<User>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<User> resetPasswordAsync(String username, String password, String verifyCode, int mob) {
        checkService();
        return service.resetPassword("base", "v3", username, password, verifyCode, mob)
                .flatMap(new ApiCheckResultFunc<User>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Resets by user id and an init code, with no verification code and no new password.
     */
    public static Observable<User> resetPasswordByInitCode(long userid, String initCode) {
        checkService();
        return service.resetPasswordByInitCode("base", "v3", userid, initCode)
                .flatMap(new ApiCheckResultFunc<User>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Emits one extension model for address-book matching, while the next method emits the matches
     * themselves.
     */
    public static Observable<UserAddrBookMatchExtApiModel> getUserAddrBookExtInfoAsync() {
        checkService();
        return service.getUserAddrBookExtInfo("base", "v3")
                .flatMap(new ApiCheckResultFunc<UserAddrBookMatchExtApiModel>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Emits a PageViewModel wrapping the matches rather than a bare list; flag and t are forwarded
     * untouched.
     */
    public static Observable<PageViewModel<UserAddrBookMatchModel>> getUserAddrBookMatchesAsync(int flag, int t) {
        checkService();
        return service.getUserAddrBookMatches("base", "v3", flag, t)
                .flatMap(new ApiCheckResultFunc<PageViewModel<UserAddrBookMatchModel>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Sends every mobile in one request, where inviteRegisterAsync sends a single recipient with
     * an isSms flag.
     */
    public static Observable<Object> batchInviteRegisterAsync(String fromUserCode, List<String> mobiles) {
        checkService();
        return service.batchInviteRegister("base", "v3", fromUserCode, mobiles)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> inviteRegisterAsync(String fromUserCode, String to, boolean isSms) {
        checkService();
        return service.inviteRegister("base", "v3", fromUserCode, to, isSms)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<User> getUserInfoAsync(long userid) {
        checkService();
        return service.getUserInfo("base", "v3", userid)
                .flatMap(new ApiCheckResultFunc<User>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Emits the updated UserFriend, so the caller can take the new remark name from the response.
     */
    public static Observable<UserFriend> setRemarkNameApi(long friendUserId, String remarkName) {
        checkService();
        return service.setRemarkName("base", "v3", friendUserId, remarkName)
                .flatMap(new ApiCheckResultFunc<UserFriend>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Sends the request message and fromUserAddr together with the target id, and emits a
     * UserFriend.
     */
    public static Observable<UserFriend> addUserFriendAsync(long friendUserId, String msg, String fromUserAddr) {

        checkService();
        return service.addUserFriend("base", "v3", friendUserId, msg, fromUserAddr)
                .flatMap(new ApiCheckResultFunc<UserFriend>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<UserFriend> getUserFriendApi(long friendUserId) {
        checkService();
        return service.getUserFriend("base", "v3", friendUserId)
                .flatMap(new ApiCheckResultFunc<UserFriend>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> deleteUserFriendApi(long friendUserId) {
        checkService();
        return service.deleteUserFriend("base", "v3", friendUserId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Calls deleteUserRequest on the service, a separate endpoint from deleteUserFriendRequest
     * below, though both take the same friend id.
     */
    public static Observable<Object> deleteUserRequest(long friendUserId) {
        checkService();
        return service.deleteUserRequest("base", "v3", friendUserId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<UserFriendReqeust>> getUserFriendRequestApi() {
        checkService();
        return service.getUserFriendRequest("base", "v3")
                .flatMap(new ApiCheckResultFunc<List<UserFriendReqeust>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Confirming sets the remark name in the same request and emits the resulting UserFriend.
     */
    public static Observable<UserFriend> confirmUserFriendRequestApi(long friendUserId, String remarkName) {
        checkService();
        return service.confirmUserFriendRequest("base", "v3", friendUserId, remarkName)
                .flatMap(new ApiCheckResultFunc<UserFriend>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> deleteUserFriendRequestApi(long friendUserId) {
        checkService();
        return service.deleteUserFriendRequest("base", "v3", friendUserId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The rejection message is sent along with the friend id; the result is an untyped Object.
     */
    public static Observable<Object> rejectUserFriendRequestApi(long friendUserId, String msg) {
        checkService();
        return service.rejectUserFriendRequest("base", "v3", friendUserId, msg)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<User>> getBlackListApi() {
        checkService();
        return service.getBlackList("base", "v3")
                .flatMap(new ApiCheckResultFunc<List<User>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Emits the blocked User, while deleteBlackListAsync only emits an untyped Object.
     */
    public static Observable<User> setBlackListApi(long black_id) {
        checkService();
        return service.setBlackList("base", "v3", black_id)
                .flatMap(new ApiCheckResultFunc<User>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> deleteBlackListAsync(long friendUserId) {
        checkService();
        return service.deleteBlackList("base", "v3", friendUserId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Unlike every other call here, passes only "v3" with no "base" path, followed by lastId and
     * count.
     */
    public static Observable<List<Favorite>> getUserFavoritesAsync(long lastId, int count) {
        checkService();
        return service.getUserFavorites("v3", lastId, count)
                .flatMap(new ApiCheckResultFunc<List<Favorite>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<UserRequest>> getUserRequest() {
        checkService();
        return service.getUserRequest("base", "v3")
                .flatMap(new ApiCheckResultFunc<List<UserRequest>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<UserFriend>> getAllUserFriends() {
        checkService();
        return service.getAllUserFriends("base", "v3")
                .flatMap(new ApiCheckResultFunc<List<UserFriend>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Returns a raw Observable, so subscribers get elements as Object; replaceAll and the books
     * list are forwarded unchanged.
     */
    public static Observable setUserAddressBook(boolean replaceAll, List<UserBook> books) {
        checkService();
        return service.setUserAddressBook("base", "v3", replaceAll, books)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Also returns a raw Observable; the user id is the only argument sent.
     */
    public static Observable deleteUserAddrBookMatches(long userId) {
        checkService();
        return service.deleteUserAddrBookMatches("base", "v3", userId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }
}
