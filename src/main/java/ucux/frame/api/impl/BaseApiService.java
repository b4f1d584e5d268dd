/*
 * Declares, with Retrofit annotations, the client calls for the backend's account, profile,
 * friend, blacklist, region, file-storage, push, logging and version endpoints, each answering
 * with an rx Observable of ApiResult. A caller passes a service path segment and an API version,
 * which Retrofit puts into the {path}/{v} prefix. It then adds query values, a query map, a
 * serialized body or a multipart part, and the converter turns the reply into ApiResult of the
 * declared type. DeviceApiModel goes out through setUserDevice and ForwardUrl comes back from
 * setForwardUrls. The interface keeps no state, so callers handle any sequencing, such as
 * requesting a verification code before passing it on.
 */
package ucux.frame.api.impl;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.base.AccessToken;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.Region;
import ucux.entity.base.SysMsg;
import ucux.entity.base.VersionInfo;
import ucux.entity.common.BasePushMsg;
import ucux.entity.common.Favorite;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.common.fileshare.OSSConfig;
import ucux.entity.content.WebPageContent;
import ucux.entity.relation.UserFriendReqeust;
import ucux.entity.relation.UserRequest;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserAddrBookMatchExtApiModel;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserAddress;
import ucux.entity.relation.user.UserBook;
import ucux.entity.relation.user.UserSetting;
import ucux.frame.api.bean.DeviceApiModel;
import ucux.frame.api.bean.ForwardUrl;
import ucux.frame.bean.AppLog;
import ucux.pb.PageViewModel;

public interface BaseApiService {

    /**
     * 核对成员唯一码是否正确
     *
     * @param code 成员编码
     *
     * @return 输入的编码是否正确的结果
     */
    @GET("{path}/{v}/Auth/CheckUserCode")
    Observable<ApiResult<Boolean>> checkUserCode(@Path("path") String path,
                                                 @Path("v") String apiVersion,
                                                 @Query("code") String code);

    /**
     * 根据用户名片ID 获取用户信息
     *
     * @param uid 用户名片ID
     *
     * @return 指定用户信息
     */
    @GET("{path}/{v}/User/GetUserInfo")
    Observable<ApiResult<User>> getUserInfo(@Path("path") String path,
                                            @Path("v") String apiVersion,
                                            @Query("uid") long uid);

    /**
     * 设置用户资料
     *
     * @param user     用户资料
     *
     * @return 用户基本信息
     */
    @POST("{path}/{v}/User/SetUserInfo")
    Observable<ApiResult<User>> setUserInfo(@Path("path") String path,
                                            @Path("v") String apiVersion,
                                            @Body User user);


    /**
     * 获取APP应用认证令牌
     * @return 应用认证令牌
     */
    @GET("{path}/{v}/Auth/GetAppToken")
    Observable<ApiResult<AccessToken>> getAppToken(@Path("path") String path,
                                                   @Path("v") String apiVersion,
                                                   @QueryMap Map<String, String> fields);

    /**
     * 获取APP应用认证令牌
     *
     * @return 应用认证令牌
     */
    @GET("{path}/{v}/Auth/GetAppTokenByVerifyCode")
    Observable<ApiResult<AccessToken>> getAppTokenByVerifyCode(@Path("path") String path,
                                                               @Path("v") String apiVersion,
                                                               @QueryMap Map<String, String> fields);
    /**
     * 重置登录密码
     *
     * @param tel
     *            注册会员手机号
     * @param newPwd
     *            重置的目标密码
     * @param verifyCode
     *            手机验证码
     * @return 重置成功后，用户资料
     */
    @POST("{path}/{v}/Auth/ResetPassword")
    Observable<ApiResult<User>> resetPassword(@Path("path") String path,
                                              @Path("v") String apiVersion,
                                              @Query("tel") String tel,
                                              @Query("newPwd") String newPwd,
                                              @Query("verifyCode") String verifyCode);

    /**
     *
     * 重置登录密码
     *
     * @param tel
     *            注册会员手机号
     * @param newPwd
     *            重置的目标密码
     * @param verifyCode
     *            手机验证码
     * @param type
     *          操作者类型-UserType
     * @return 重置成功后，用户资料
     */
    @POST("{path}/{v}/Auth/ResetPassword")
    Observable<ApiResult<User>> resetPassword(@Path("path") String path,
                                              @Path("v") String apiVersion,
                                              @Query("tel") String tel,
                                              @Query("newPwd") String newPwd,
                                              @Query("verifyCode") String verifyCode,
                                              @Query("type") int type);

    /**
     * 获取会员手机号所属地域信息
     *
     * @param tel 会员手机号码
     * @return 手机号所属地域信息
     */
    @GET("{path}/{v}/Common/GetRegionByTel")
    Observable<ApiResult<Region>> getRegionByTel(@Path("path") String path,
                                                 @Path("v") String apiVersion,
                                                 @Query("tel") String tel);


    /**
     * 获取预处理的验证码，通过短信发送的验证码
     * @param verifyCodeType  验证码类型  1-注册广发验证码 2-更换账号验证码 3-手机丢失验证码 4-重置登录密码验证码 5-注册短信验证码} value=1
     * @param devSN          设备号
     * @param tel            目标手机号码
     * @param smsMsg         短信内容
     */
    @GET("{path}/{v}/Auth/GetVerifyCode")
    Observable<ApiResult<Object>> getVerifyCode(@Path("path") String path,
                                              @Path("v") String apiVersion,
                                              @Query("verifyCodeType") int verifyCodeType,
                                              @Query("devSN") String devSN,
                                              @Query("tel") String tel,
                                              @Query("smsMsg") String smsMsg);

    /**
     * 根据验证码注册会员
     *
     * @param tel
     *          注册会员手机号
     * @param verifyCode
     *          手机验证码
     * @param name
     *          姓名
     * @param gender
     *          性别 {0 =>"男"; 1 =>"女"; -1 =>"不限"}
     * @param pwd
     *          登录密码
     * @param rid
     *          地域ID
     * @param deviceApiModelStr
     *          用户设备数据
     */
    @POST("{path}/{v}/Auth/RegisterUser")
    Observable<ApiResult<Object>> register(@Path("path") String path,
                                                @Path("v") String apiVersion,
                                                @Query("tel") String tel,
                                                @Query("verifyCode") String verifyCode,
                                                @Query("name") String name,
                                                @Query("gender") int gender,
                                                @Query("pwd") String pwd,
                                                @Query("rid") long rid,
                                           @Query("deviceApiModelStr") String deviceApiModelStr);


    /**
     * 注销用户登录Token
     *
     */
    @GET("{path}/{v}/Auth/LogoutToken")
    Observable<ApiResult<Object>> logoutToken(@Path("path") String path,
                                              @Path("v") String apiVersion);

    /**
     * 修改手机号（需要验证码）
     *
     * @param tel      要变更账号的目标手机号
     * @param verifyCode      变更验证码（包括：新旧手机验证码）
     */
    @POST("{path}/{v}/Auth/ChangeTel")
    Observable<ApiResult<Object>> changeTel(@Path("path") String path,
                                            @Path("v") String apiVersion,
                                            @Query("tel") String tel,
                                            @Query("verifyCode") String verifyCode);

    /**
     * 修改邮箱（需要验证码）
     *
     * @param email      要变更账号的目标邮箱
     * @param verifyCode      变更验证码（包括：新旧邮箱验证码）
     */
    @POST("{path}/{v}/Auth/ChangeEmail")
    Observable<ApiResult<Object>> changeEmail(@Path("path") String path,
                                            @Path("v") String apiVersion,
                                            @Query("email") String email,
                                            @Query("verifyCode") String verifyCode);

    /**
     * 修改密码
     *
     * @param oldPwd      原密码
     * @param newPwd      新密码
     */
    @POST("{path}/{v}/Auth/ChangePassword")
    Observable<ApiResult<Object>> changePassword(@Path("path") String path,
                                            @Path("v") String apiVersion,
                                            @Query("oldPwd") String oldPwd,
                                            @Query("newPwd") String newPwd);

    /**
     * 批量邀请手机用户注册
     *
     * @param tels     受邀人手机号集合
     * @param msg      邀请留言
     */
    @POST("{path}/{v}/User/BatchInviteRegister")
    Observable<ApiResult<Object>> batchInviteRegister(@Path("path") String path,
                                                @Path("v") String apiVersion,
                                                @Query("msg") String msg,
                                                @Body List<String> tels);

    /**
     * 邀请手机用户注册
     *
     * @param tel        受邀人手机号
     * @param msg        邀请留言
     * @param inviteOnly 是否仅邀请
     */
    @POST("{path}/{v}/User/InviteRegister")
    Observable<ApiResult<Object>> inviteRegister(@Path("path") String path,
                                                 @Path("v") String apiVersion,
                                                 @Query("tel") String tel,
                                                 @Query("msg") String msg,
                                                 @Query("inviteOnly") boolean inviteOnly);

    /**
     * 移除用户通知
     * @param maxSeqID 用户请求最大消息号
     */
    @POST("{path}/{v}/User/DeleteUserRequest")
    Observable<ApiResult<Object>> deleteUserRequest(@Path("path") String path,
                                              @Path("v") String apiVersion,
                                              @Query("maxSeqID") long maxSeqID);

    /**
     * 设置用户地址信息(修改)
     *
     */
    @POST("{path}/{v}/User/UpdateUserAddress")
    Observable<ApiResult<UserAddress>> updateUserAddress(@Path("path") String path,
                                                         @Path("v") String apiVersion,
                                                         @Body UserAddress address);

    /**
     * 获取用户通知信息列表
     * @return 返回该用户所有通知记录
     */
    @GET("{path}/{v}/User/GetUserRequest")
    Observable<ApiResult<List<UserRequest>>> getUserRequest(@Path("path") String path,
                                                            @Path("v") String apiVersion);

    /**
     * 设置用户地址信息(添加)
     */
    @POST("{path}/{v}/User/AddUserAddress")
    Observable<ApiResult<UserAddress>> addUserAddress(@Path("path") String path,
                                                      @Path("v") String apiVersion,
                                                      @Body UserAddress address);

    /**
     * 获取DES加密结果
     *
     * @param key  key
     * @param appID appID
     */
    @GET("{path}/{v}/Common/GetDesEncrypt")
    Observable<ApiResult<String>> getDesEncrypt(@Path("path") String path,
                                                @Path("v") String apiVersion,
                                                @Query("key") String key,
                                                @Query("appID") int appID);

    /**
     * 移除用户地址
     * @param addrID 用户地址ID
     */
    @POST("{path}/{v}/User/DeleteUserAddress")
    Observable<ApiResult<Object>> delAddress(@Path("path") String path,
                                           @Path("v") String apiVersion,
                                           @Query("addrID") long addrID);

    /**
     * 获取地域信息List
     *
     * @param rid 地域ID 获取根级别地域信息
     * @param allFlag 是否全部获取
     * @return 地域基本信息
     */
    @GET("{path}/{v}/Common/GetRegionList")
    Observable<ApiResult<List<Region>>> getRegionList(@Path("path") String path,
                                                @Path("v") String apiVersion,
                                                @Query("rid") long rid,
                                                @Query("allFlag") boolean allFlag);

    /**
     * 获取当前用户所有地址信息
     *
     * */
    @GET("{path}/{v}/User/GetUserAddressList")
    Observable<ApiResult<List<UserAddress>>> getUserAddressList(@Path("path") String path,
                                                                @Path("v") String apiVersion);

    /**
     * 删除系统通知信息
     *
     * @param maxMsgID lastMax
     */
    @POST("{path}/{v}/Common/DelSysMsg")
    Observable<ApiResult<Object>> delSysMsg(@Path("path") String path,
                                                @Path("v") String apiVersion,
                                                @Query("maxMsgID")long maxMsgID);

    /**
     * 获取系统通知信息
     */
    @GET("{path}/{v}/Common/GetSysMsg")
    Observable<ApiResult<List<SysMsg>>> getSysMsg(@Path("path") String path,
                                                  @Path("v") String apiVersion);

    /**
     * 获取用户设置
     *
     */
    @GET("{path}/{v}/User/GetUserSetting")
    Observable<ApiResult<List<UserSetting>>> getUserSetting(@Path("path") String path,
                                                            @Path("v") String apiVersion);


    /**
     * 设置用户设置
     *
     * @param userSettings      用户设置List
     */
    @POST("{path}/{v}/User/SetUserSetting")
    Observable<ApiResult<Object>> setUserSetting(@Path("path") String path,
                                                 @Path("v") String apiVersion,
                                           @Body List<UserSetting> userSettings);

    /**
     * 删除好友申请
     * @param maxReqID maxReqID
     */
    @POST("{path}/{v}/User/DeleteUserFriendRequest")
    Observable<ApiResult<Object>> deleteUserFriendRequest(@Path("path") String path,
                                                  @Path("v") String apiVersion,
                                                  @Query("maxReqID")long maxReqID);

    /**
     * 获取好友请求列表
     */
    @GET("{path}/{v}/User/GetUserFriendRequest")
    Observable<ApiResult<List<UserFriendReqeust>>> getUserFriendRequest(@Path("path") String path,
                                                               @Path("v") String apiVersion);


    /**
     * 获取当前用户的好友
     *
     */
    @GET("{path}/{v}/User/GetAllUserFriends")
    Observable<ApiResult<List<UserFriend>>> getAllUserFriends(@Path("path") String path,
                                                      @Path("v") String apiVersion);
    /**
     * 获取验证码，通过邮件发送验证码
     *
     * @param verifyCodeType 验证码类型  1-注册广发验证码 2-更换账号验证码 3-手机丢失验证码 4-重置登录密码验证码 5-注册短信验证码} value=1
     * @param email          邮箱地址
     * @param smsMsg         短信内容
     */
    @GET("{path}/{v}/Auth/GetEmailVerifyCode")
    Observable<ApiResult<Object>> getEmailVerifyCode(@Path("path") String path,
                                                @Path("v") String apiVersion,
                                                @Query("verifyCodeType") int verifyCodeType,
                                                @Query("email") String email,
                                                @Query("smsMsg") String smsMsg);

    @GET("{path}/{v}/Auth/ValidateVerifyCode")
    Observable<ApiResult<Object>> validateVerifyCode(@Path("path") String path,
                                               @Path("v") String apiVersion,
                                               @Query("tel") String email,
                                               @Query("verifyCode") String verifyCode
    );

    /**
     * Email counterpart of validateVerifyCode, with the same GET shape. Here the address goes out
     * under the query name email, matching the parameter getEmailVerifyCode uses. Retrofit
     * URL-encodes both values before they reach the query string.
     */
    @GET("{path}/{v}/Auth/ValidateEmailVerifyCode")
    Observable<ApiResult<Object>> validateEmailVerifyCode(@Path("path") String path,
                                                     @Path("v") String apiVersion,
                                                     @Query("email") String email,
                                                     @Query("verifyCode") String verifyCode
    );

    /**
     * Fetches an OSSConfig using only the path/version prefix, with no query or body.
     * getOSSVideoAccessToken has an identical signature, so the endpoint alone decides which
     * configuration comes back.
     */
    @GET("{path}/{v}/Common/GetOSSAccessToken")
    Observable<ApiResult<OSSConfig>> getOSSAccessToken(@Path("path") String path,
                                                       @Path("v") String version);

    /**
     * The Java parameter module is sent as modulePath, while count and attachType keep their
     * names. The declared List<String> does not tie its size to count, so check the size before
     * indexing by count. Example: with count 3, module null and attachType set, Retrofit omits
     * modulePath and the URL carries only count=3 and attachType.
     */
    @GET("{path}/{v}/Common/GetOSSFileFullFileName")
    Observable<ApiResult<List<String>>> getOSSFileFullPath(@Path("path") String path,
                                                           @Path("v") String version,
                                                           @Query("count") int count,
                                                           @Query("modulePath") String module,
                                                           @Query("attachType") String attachType);

    @GET("{path}/{v}/Common/GetOSSVideoAccessToken")
    Observable<ApiResult<OSSConfig>> getOSSVideoAccessToken(@Path("path") String path,
                                                            @Path("v") String version);
    /**
     * 获取推送验证数据
     *
     * @param lastMaxID 上次获取消息ID
     * @param isFirstGet 是否首次获取(否-1H以前消息,是-10MIN以前消息)
     * @param rcdCnt 记录数量
     */
    @GET("{path}/{v}/Common/GetPushConfirmList")
    Observable<ApiResult<List<BasePushMsg>>> getPushConfirmList(@Path("path") String path,
                                                          @Path("v") String apiVersion,
                                                          @Query("lastMaxID")long lastMaxID,
                                                          @Query("firstGet") boolean isFirstGet,
                                                          @Query("cnt") int rcdCnt);

    /**
     * 获取当前登陆用户信息
     * */
    @GET("{path}/{v}/User/GetCurUserInfo")
    Observable<ApiResult<User>> getCurUserInfo(@Path("path") String path,
                                               @Path("v") String version);

    /**
     * 设置推送绑定
     */
    @POST("{path}/{v}/Common/PushBind")
    Observable<ApiResult<Object>> pushBind(@Path("path") String path,
                                           @Path("v") String version,
                                           @Query("isBind")boolean isBind,
                                           @Query("pushUID")String pushUID);

    /**
     * 上传附件
     */
    @Multipart
    @POST("{path}/{v}/Common/UploadAttachment")
    Observable<ApiResult<AttachmentApi>> uploadAttachment(@Path("path") String path,
                                                          @Path("v") String version,
                                                          @Query("attachmentStr")String attachmentStr,
                                                          @Part MultipartBody.Part multipart);


    /**
     * 根据关键字获取IM平台帐号，获取UserID
     * @param keyWord  关键字
     */
    @GET("{path}/{v}/User/GetUserByKeyword")
    Observable<ApiResult<User>> getUserByKeyword(@Path("path") String path,
                                                 @Path("v") String version,
                                                 @Query("keyWord") String keyWord);

    /**
     * 删除某一好友
     * @param fuid 好友ID
     */
    @POST("{path}/{v}/User/DeleteUserFriend")
    Observable<ApiResult<Object>> deleteUserFriend(@Path("path") String path,
                                                  @Path("v") String version,
                                                  @Query("fuid") long fuid);

    /**
     * 添加好友申请
     * @param fuid 好友用户ID
     */
    @POST("{path}/{v}/User/AddUserFriend")
    Observable<ApiResult<UserFriend>> addUserFriend(@Path("path") String path,
                                                  @Path("v") String version,
                                                  @Query("fuid") long fuid,
                                                   @Query("remark") String remark,
                                                  @Query("desc") String desc);

    /**
     * 获取用户好友信息
     * @param fuid 好友用户ID
     */
    @GET("{path}/{v}/User/GetUserFriend")
    Observable<ApiResult<UserFriend>> getUserFriend(@Path("path") String path,
                                                      @Path("v") String version,
                                                      @Query("fuid") long fuid);

    /**
     * 确认好友申请
     * @param requestid 好友请求ID
     * @param remark 备注名
     */
    @POST("{path}/{v}/User/confirmUserFriend")
    Observable<ApiResult<UserFriend>> confirmUserFriendRequest(@Path("path") String path,
                                              @Path("v") String version,
                                              @Query("requestid") long requestid,
                                              @Query("remark") String remark);


    /**
     * 拒绝好友申请
     * @param requestid 好友请求ID
     * @param desc 拒绝理由
     */
    @POST("{path}/{v}/User/RejectUserFriend")
    Observable<ApiResult<Object>> rejectUserFriendRequest(@Path("path") String path,
                                                           @Path("v") String version,
                                                           @Query("requestid") long requestid,
                                                           @Query("desc") String desc);


    /**
     * 修改好友备注名
     * @param fuid 好友用户ID
     * @param remark 备注名
     */
    @POST("{path}/{v}/User/SetRemarkName")
    Observable<ApiResult<UserFriend>> setRemarkName(@Path("path") String path,
                                               @Path("v") String version,
                                               @Query("fuid") long fuid,
                                               @Query("remark") String remark);

    /**
     * 上传用户通信录信息
     * @param isFirstUpload 是否首次上传
     * @param userBooks  用户通信录列表
     */
    @POST("{path}/{v}/User/SetUserAddressBook")
    Observable<ApiResult<Object>> setUserAddressBook(@Path("path") String path,
                                                     @Path("v") String version,
                                                     @Query("isFirstUpload") boolean isFirstUpload,
                                                     @Body List<UserBook> userBooks);

    /**
     * 获取通信录匹配好友的信息的扩展信息
     */
    @GET("{path}/{v}/User/GetUserAddrBookExtInfo")
    Observable<ApiResult<UserAddrBookMatchExtApiModel>> getUserAddrBookExtInfo(@Path("path") String path,
                                                                                @Path("v") String version);

    /**
     * 通信录匹配成功的用户信息
     */
    @GET("{path}/{v}/User/GetUserAddrBookMatches")
    Observable<ApiResult<PageViewModel<UserAddrBookMatchModel>>> getUserAddrBookMatches(@Path("path") String path,
                                                                                         @Path("v") String version,
                                                                                         @Query("pageSize") int pageSize,
                                                                                         @Query("pageIndex") int pageIndex);


    /**
     * 删除通信录匹配成功的用户数据
     * @param maxMatchID 匹配号
     */
    @POST("{path}/{v}/User/DeleteUserAddrBookMatches")
    Observable<ApiResult<Object>> deleteUserAddrBookMatches(@Path("path") String path,
                                                                @Path("v") String version,
                                                                @Query("maxMatchID") long maxMatchID);

    /**
     * 设置用户设备
     */
    @POST("{path}/{v}/User/SetUserDevice")
    Observable<ApiResult<Object>> setUserDevice(@Path("path") String path,
                                                @Path("v") String version,
                                                @Body DeviceApiModel deviceApiModel);

    /**
     * Sends devType as a plain query value and expects VersionInfo. The doc comment below lists 0
     * as Android and 1 as iOS, the same order as DeviceInfo.platform's comment and the reverse of
     * DeviceInfo.devType's. Check which numbering a caller holds before passing it.
     */
    @GET("{path}/{v}/Auth/GetUpdateVers")
    /**
     * 获取版本更新信息
     * @param devType 设备型号  0:Android 1:iOS 2:支付宝 3:微信
     */
    Observable<ApiResult<VersionInfo>> getUpdateVers(@Path("path") String path,
                                                     @Path("v") String version,
                                                     @Query("devType") int devType);


    /**
     * 群邀请注册说明(区域请求)
     * @param url  群链接信息
     * @return  WebPageContent 返回的结果
     */
    @GET("{path}/{v}/Common/GetUrlWebPage")
    Observable<ApiResult<WebPageContent>> getUrlWebPage(@Path("path") String path,
                                                             @Path("v") String version,
                                                             @Query("url") String url);


    /**
     *
     * @return 推荐网页
     */
    @GET("{path}/{v}/Common/GetRcmdWebPageContent")
    Observable<ApiResult<WebPageContent>> getRecommendWebPageContent(@Path("path") String path,
                                                       @Path("v") String version);

    /**
     * 匹配工具更多
     */
    @GET("{path}/{v}/Sns/GetValueList")
    Observable<ApiResult<PageViewModel<ValueListApiModel>>>
    getValueList(@Path("path") String path,
                 @Path("v") String version,
                 @Query("pageIndex") int pageIndex,
                 @Query("pageSize") int pageSize);

    /**
     * 初次使用设备验证码，发送手机验证码
     *
     * @param uxCode 主账号的编码
     * @param devSN  成功手机验证码，但序列号操作
     */
    @GET("{path}/{v}/Auth/GetFirstDevVerfiyCode")
    Observable<ApiResult<Object>> getFirstDevVerifyCode(@Path("path") String path,
                                                        @Path("v") String version,
                                                        @Query("uxcode") String uxCode,
                                                        @Query("devSN") String devSN);

    /**
     * 初次使用设备获取认证令牌
     *
     * @return 返回认证令牌，用于支付接口获取支付授权令牌
     */
    @GET("{path}/{v}/Auth/GetFirstDevAppToken")
    Observable<ApiResult<AccessToken>> getFirstDevAppToken(@Path("path") String path,
                                                           @Path("v") String apiVersion,
                                                           @QueryMap Map<String, String> fields);

    /**
     * 初次使用设备重置登录密码
     *
     * @param uid     主帐号ID
     * @param newPwd  重置密码
     *
     * @return 用户信息
     */
    @POST("{path}/{v}/Auth/ResetPasswordByInitCode")
    Observable<ApiResult<User>> resetPasswordByInitCode(@Path("path") String path,
                                                        @Path("v") String version,
                                                        @Query("uid") long uid,
                                                        @Query("newPwd") String newPwd);

    /**
     * 是否支持指定功能
     *
     * @param tUID   最好是指定用户
     * @param funcKey 功能代码
     * @return 是否支持
     */
    @GET("{path}/{v}/Auth/IsAppVerSupport")
    Observable<ApiResult<Boolean>> isAppVerSupport(@Path("path") String path,
                                                   @Path("v") String apiVersion,
                                                   @Query("tUID") long tUID,
                                                   @Query("funcKey") int funcKey);


    /**
     * 点击转换URL地址
     * @param urls 地址列表
     * @return ForwardUrl 返回的结果
     */
    @POST("{path}/{v}/Common/SetForwardUrls")
    Observable<ApiResult<List<ForwardUrl>>> setForwardUrls(@Path("path") String path,
                                                                @Path("v") String version,
                                                                @Body List<String> urls);

    /**
     * 上传应用日志
     * @param appLog 日志
     */
    @POST("{path}/{v}/Common/SetAppLogs")
    Observable<ApiResult<Object>> setAppLogs(@Path("path") String path,
                                                                @Path("v") String version,
                                                                @Body AppLog appLog);

    /**
     * 添加黑名单
     * @param fuid 好友ID
     * @return 返回的结果
     */
    @POST("{path}/{v}/User/SetBlackList")
    Observable<ApiResult<User>> setBlackList(@Path("path") String path,
                                                           @Path("v") String version,
                                                           @Query("fuid") long fuid);


    /**
     * 获取黑名单
     * @return 返回的结果
     */
    @GET("{path}/{v}/User/GetBlackList")
    Observable<ApiResult<List<User>>> getBlackList(@Path("path") String path,
                                                 @Path("v") String version);

    /**
     * 删除黑名单
     * @param fuid 好友ID
     * @return 返回的结果
     */
    @POST("{path}/{v}/User/DeleteBlackList")
    Observable<ApiResult<Object>> deleteBlackList(@Path("path") String path,
                                                             @Path("v") String version,
                                                             @Query("fuid") long fuid);

    /**
     * 获取收藏列表
     *
     * @param minID  最小ID
     * @param rcdCnt 记录数量
     * @return 当前用户收藏列表
     */
    @GET("comment/{v}/Favorite/GetUserFavorites")
    Observable<ApiResult<List<Favorite>>> getUserFavorites(@Path("v") String version,
                                                             @Query("minID") long minID,
                                                             @Query("rcdCnt") int rcdCnt);


}
