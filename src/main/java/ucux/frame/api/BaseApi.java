/*
 * Static client for the server's "base" v3 endpoints: login tokens, registration, version and
 * web-page lookups, attachment uploads, OSS credentials, system messages, push binding and
 * regions. Every request goes through one lazily created Retrofit service and passes PATH and
 * VERSION as its first two arguments. Each response Observable is flat-mapped through
 * ApiCheckResultFunc, with ApiConfig.RET_DEF_HANDLER everywhere except logout, which passes null.
 * The token requests share a parameter map signed with the current time and the app secret. The
 * many upload overloads all funnel into two methods that send a JSON-serialized
 * AttachmentProcessInfo together with a multipart file part.
 */
package ucux.frame.api;

import android.net.Uri;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.android.integration.http.RequestSupport;
import halo.common.android.util.Util_encoderKt;
import halo.common.android.util.Util_uriKt;
import halo.common.util.Util_stringKt;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.functions.Func1;

import ucux.core.content.CoreData;
import ucux.frame.network.ApiConfig;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.base.AccessToken;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.base.Region;
import ucux.entity.base.SysMsg;
import ucux.entity.base.VersionInfo;
import ucux.entity.common.BasePushMsg;
import ucux.entity.common.fileshare.OSSConfig;
import ucux.entity.content.WebPageContent;
import ucux.enums.AppFuncKey;
import ucux.enums.AttachmentType;
import ucux.enums.Scence;
import ucux.frame.FrameApp;
import ucux.frame.api.bean.ApiBeanCreator;
import ucux.frame.api.bean.ForwardUrl;
import ucux.frame.api.impl.BaseApiService;
import ucux.frame.bean.AppLog;
import ucux.frame.biz.AttachmentBiz;
import ucux.mgr.cache.AppDataCache;

public class BaseApi {
    /**
     * Shared by all methods and null until checkService first runs; because it is public, other
     * code can also replace it.
     */
    public static BaseApiService service;
    /**
     * PATH and VERSION are the first two arguments of every service call in this class.
     */
    protected static final String PATH = "base";
    protected static final String VERSION = "v3";

    /**
     * Must run before any use of service; every method that touches service calls it first, while
     * the delegating overloads rely on the method they forward to.
     */
    protected static void checkService() {
        if (service == null) {
            service = ApiClient.getRetrofit().create(BaseApiService.class);
        }
    }

    //<editor-fold desc="Account">
    //登出接口
    public static Observable<Object> logoutToken() {
        checkService();
        // Unlike every other call here, logout hands ApiCheckResultFunc a null handler instead of
        // ApiConfig.RET_DEF_HANDLER.
        return service.logoutToken(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<Object>(null));
    }

    public static String getDeviceApiModelString() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // Device description as a JSON string, sent with every token request (via
        // createAccessTokenCommonMap) and with register.
        return FastJsonKt.toJson(ApiBeanCreator.INSTANCE.createDeviceBean());
    }

    private static Map<String, String> createAccessTokenCommonMap(String pID) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // Timestamp in whole seconds; for example 1700000000123 ms becomes 1700000000.
        long ts = System.currentTimeMillis() / 1000;
        // Signature is the MD5 of the app secret followed by the decimal seconds string, so ts and
        // md5ts are only consistent when sent together from the same call.
        String md5ts = Util_encoderKt.toMd5(AppDataCache.instance().getAppSecret() + ts);

        // A fresh mutable map is returned so each caller can add its own keys (md5pwd, verifyCode,
        // tmpToken) without affecting other requests.
        Map<String, String> params = new HashMap<>();
        params.put("uxcode", pID);
        params.put("ts", String.valueOf(ts));
        params.put("appid", String.valueOf(AppDataCache.instance().getAppID()));
        params.put("md5ts", md5ts);
        params.put("deviceApiModelStr", getDeviceApiModelString());
        return params;
    }

    public static String wrapMd5Password(String pwd) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        if (pwd != null) {
            // Any 32-character string is taken to be an MD5 hex digest already and is passed
            // through; other lengths are hashed. For example "abc123" is hashed, while any
            // 32-character input is sent unchanged. A null password returns null.
            return pwd.length() != 32 ? Util_encoderKt.toMd5(pwd) : pwd;
        }
        return null;
    }

    public static Observable<AccessToken> getAccessToken(String pID, String pwd) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        checkService();
        // The password is normalized before it goes into params, so the server receives the hashed
        // form.
        pwd = wrapMd5Password(pwd);
        Map<String, String> params = createAccessTokenCommonMap(pID);
        params.put("md5pwd", pwd);
        // A final copy is needed so the anonymous Func1 below can capture the hashed password.
        final String newPwd = pwd;
        return service.getAppToken(PATH, VERSION, params)
                .flatMap(new ApiCheckResultFunc<AccessToken>(ApiConfig.RET_DEF_HANDLER))
                .map(new Func1<AccessToken, AccessToken>() {
                    @Override
                    public AccessToken call(AccessToken accessToken) {
                        // Stores the hashed password, not the raw input, on the returned token
                        // object.
                        accessToken.Pwd = newPwd;
                        return accessToken;
                    }
                });
    }

    public static Observable<AccessToken> getAppTokenByVerifyCode(String pID, String verifyCode) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        checkService();
        // Verify-code login reuses the signed common map and sends verifyCode in place of a
        // password.
        Map<String, String> params = createAccessTokenCommonMap(pID);
        params.put("verifyCode", verifyCode);
        return service.getAppTokenByVerifyCode(PATH, VERSION, params)
                .flatMap(new ApiCheckResultFunc<AccessToken>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取第一台设备登录的验证码
     * */
    public static Observable<Object> getFirstDevVerifyCode(String firstToken) {
        checkService();
        // Sends the temporary token together with the device UUID from CoreData.
        return service.getFirstDevVerifyCode(PATH, VERSION, firstToken, CoreData.getDeviceUUID())
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 登录第一台设备
     * */
    public static Observable<AccessToken> getFirstDevAccessToken(String pID, String clientToken, String verifyCode) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        checkService();
        Map<String, String> params = createAccessTokenCommonMap(pID);
        // The clientToken argument is sent under the key tmpToken, alongside the verify code, on
        // the signed common map.
        params.put("tmpToken", clientToken);
        params.put("verifyCode", verifyCode);

        return service.getFirstDevAppToken(PATH, VERSION, params)
                .flatMap(new ApiCheckResultFunc<AccessToken>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> register(String mTel, String verify, String passWord, int regType, String nickName, long mRegionId) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        checkService();
        // The password goes to the server exactly as given; it is not passed through
        // wrapMd5Password here.
        return service.register(PATH, VERSION, mTel, verify, passWord, regType, nickName, mRegionId, getDeviceApiModelString())
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Region> getRegionByTel(String tel) {
        checkService();
        return service.getRegionByTel(PATH, VERSION, tel)
                .flatMap(new ApiCheckResultFunc<Region>(ApiConfig.RET_DEF_HANDLER));
    }

    //</editor-fold>

    public static Observable<VersionInfo> getUpdateVersAsync() {
        checkService();
        return service.getUpdateVers(PATH, VERSION, 0)
                .flatMap(new ApiCheckResultFunc<VersionInfo>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<WebPageContent> getRecommendWebPageContent() {
        checkService();
        return service.getRecommendWebPageContent(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<WebPageContent>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<WebPageContent> getUrlWebPageContentAsync(String url) {
        checkService();
        return service.getUrlWebPage(PATH, VERSION, url)
                .flatMap(new ApiCheckResultFunc<WebPageContent>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<ForwardUrl>> setForwardUrls(List<String> urls) {
        checkService();
        return service.setForwardUrls(PATH, VERSION, urls)
                .flatMap(new ApiCheckResultFunc<List<ForwardUrl>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 上传图片
     * */
    public static Observable<AttachmentApi> uploadPictureAsync(String ownerID, String fileName, byte[] content) {
        checkService();
        // Picture uploads build their process info with AttachmentBiz.createPictureAttachInfo,
        // while the byte-array uploadFileAsync overload takes a caller-supplied info.
        String processStr = FastJsonKt.toJson(AttachmentBiz.createPictureAttachInfo(ownerID));
        // fileName is used both as the multipart part name and as its file name.
        MultipartBody.Part file = RequestSupport.createMultipartBodyPart(fileName, fileName, content);
        return service.uploadAttachment(PATH, VERSION, processStr, file)
                .flatMap(new ApiCheckResultFunc<AttachmentApi>(ApiConfig.RET_DEF_HANDLER));
    }


    /**
     * 上传语音
     * */
    public static Observable<AttachmentApi> uploadVoiceAsync(String ownerID, File file) {
        // ".aac" is kept only when getFileSuffix throws, for example when file is null. The
        // exception is printed and the upload still proceeds with this default.
        String suffix = ".aac";
        try {
            suffix = getFileSuffix(file);
        }catch (Exception e){
            e.printStackTrace();
        }
        return uploadVoiceAsync(ownerID, suffix, file);
    }

    public static String getFileSuffix(File file){
        // Puts a dot in front of whatever getSuffix returns for the absolute path; if it returns
        // "m4a", the result is ".m4a".
        return "." + Util_stringKt.getSuffix(file.getAbsolutePath());
    }

    public static Observable<AttachmentApi> uploadVoiceAsync(String ownerID, String suffix, File file){
        // A null or empty suffix is recomputed from the file. Unlike the two-argument overload,
        // any exception here propagates to the caller.
        if (Util_stringKt.isNullOrEmpty(suffix)) {
            suffix = getFileSuffix(file);
        }
        // The suffix serves as both the attachment name in the process info and the multipart file
        // name.
        return uploadFileAsync(AttachmentBiz.INSTANCE.createCommonAttachInfo(ownerID, suffix, AttachmentType.Voice), suffix, file);
    }

    /**
     * 上传文件
     * */
    public static Observable<AttachmentApi> uploadFileAsync(String ownerID, String fileName, File file) {
        // Generic file uploads tag the process info with AttachmentType.File, whereas the voice
        // path uses AttachmentType.Voice.
        return uploadFileAsync(AttachmentBiz.INSTANCE.createCommonAttachInfo(ownerID, fileName, AttachmentType.File), fileName, file);
    }

    public static Observable<AttachmentApi> uploadFileAsync(String ownerID, File file) {
        // The file's own name is used both in the process info and as the part name.
        return uploadFileAsync(AttachmentBiz.INSTANCE.createCommonAttachInfo(ownerID, file.getName(), AttachmentType.File), file.getName(), file);
    }

    /**
     * Byte-array variant; apart from the multipart body source it matches the File overload below.
     */
    public static Observable<AttachmentApi> uploadFileAsync(AttachmentProcessInfo processInfo, String fileName, byte[] content) {
        checkService();
        String processStr = FastJsonKt.toJson(processInfo);
        MultipartBody.Part file = RequestSupport.createMultipartBodyPart(fileName, fileName, content);
        return service.uploadAttachment(PATH, VERSION, processStr, file)
                .flatMap(new ApiCheckResultFunc<AttachmentApi>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AttachmentApi> uploadFileAsync(AttachmentProcessInfo processInfo, String fileName, File file) {
        checkService();
        String processStr = FastJsonKt.toJson(processInfo);
        // The part streams from the File rather than from an in-memory array.
        MultipartBody.Part filePart = RequestSupport.createMultipartBodyPart(fileName, fileName, file);
        return service.uploadAttachment(PATH, VERSION, processStr, filePart)
                .flatMap(new ApiCheckResultFunc<AttachmentApi>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AttachmentApi> uploadFileAsync(Scence s, Uri uri) {
        // The enum constant's name is sent as the owner ID.
        return uploadFileAsync(s.name(), uri);
    }

    public static Observable<AttachmentApi> uploadFileAsync(String ownerID, Uri uri) {
        // Resolves the Uri to a filesystem path using the application instance as context. A null
        // path makes the File constructor throw NullPointerException.
        String filePath = Util_uriKt.getReallyPath(uri, FrameApp.instance());
        final File file = new File(filePath);
        final String fileName = file.getName();
        return uploadFileAsync(ownerID, fileName, file);
    }

    public static Observable<Object> setAppLogsAsync(AppLog appLog)
    {
        checkService();
        return service.setAppLogs(PATH, VERSION ,appLog)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取oss资源访问凭证
     * */
    public static Observable<OSSConfig> getOSSFileConfig() {
        checkService();
        return service.getOSSAccessToken(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<OSSConfig>(ApiConfig.RET_DEF_HANDLER));
    }


    /**
     * 获取云视频访问凭证
     * */
    public static Observable<OSSConfig> getOSSVideoAccessToken() {
        checkService();
        return service.getOSSVideoAccessToken(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<OSSConfig>(ApiConfig.RET_DEF_HANDLER));
    }


    public static Observable<List<String>> getOSSObjectKey(String pathKey, String ossResIDs, int batch) {
        checkService();
        // The service takes batch before pathKey and ossResIDs, which is a different order from
        // this method's parameters.
        return service.getOSSFileFullPath(PATH, VERSION, batch, pathKey, ossResIDs)
                .flatMap(new ApiCheckResultFunc<List<String>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取系统消息中心消息列表
     */
    public static Observable<List<SysMsg>> getSysMsgSysAsync()
    {
        checkService();
        return service.getSysMsg(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<List<SysMsg>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> delSysMsgAsync(long id) {
        checkService();
        return  service.delSysMsg(PATH, VERSION, id)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> pushBindAsync(boolean isUnbind,String uuid){
        checkService();
        return  service.pushBind(PATH, VERSION, isUnbind,uuid)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Paging is driven by the last seen push ID and a page size; the in flag is passed through
     * unchanged.
     */
    public static Observable<List<BasePushMsg>> getPushConfirmListAsync(long lastPushId, boolean in, int pageSize) {
        checkService();
        return  service.getPushConfirmList(PATH, VERSION, lastPushId, in, pageSize)
                .flatMap(new ApiCheckResultFunc<List<BasePushMsg>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<String> getDesEncrypt(String accesstoken) {
        checkService();
        return  service.getDesEncrypt(PATH, VERSION, accesstoken, 208)
                .flatMap(new ApiCheckResultFunc<String>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Boolean> isAppVerSupport(long groupID, AppFuncKey key) {
        checkService();
        // The enum's getValue() is sent, not its name.
        return  service.isAppVerSupport(PATH, VERSION, groupID, key.getValue())
                .flatMap(new ApiCheckResultFunc<Boolean>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Region>> getRegionList(long pid) {
        checkService();
        return  service.getRegionList(PATH, VERSION, pid, false)
                .flatMap(new ApiCheckResultFunc<List<Region>>(ApiConfig.RET_DEF_HANDLER));
    }
}
