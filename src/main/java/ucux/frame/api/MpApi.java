/*
 * Static wrappers for the "mp" endpoints at version "v3". On first use, checkService creates an
 * MpService from ApiClient's Retrofit instance. Every method passes PATH and VERSION ahead of its
 * own arguments and flatMaps the response through an ApiCheckResultFunc built with RET_DEF_HANDLER
 * and typed to what the method returns. The only state the methods share is the service field.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;

import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.mp.MPMsg;
import ucux.entity.session.mp.MPTag;
import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.enums.MPAccountSetting;
import ucux.frame.api.impl.MpService;
import ucux.pb.PageViewModel;

import static ucux.frame.network.ApiConfig.RET_DEF_HANDLER;

public class MpApi {
    protected static final String PATH = "mp";
    protected static final String VERSION = "v3";

    /**
     * Shared by all methods and left non-null after the first call; if a value is assigned here
     * from outside, it is used instead of a new one being created.
     */
    public static MpService service;

    protected static void checkService() {
        if (service == null) service = ApiClient.getRetrofit().create(MpService.class);
    }

    /**
     * The whole id list goes in one service call and comes back as a list; nothing here checks it
     * for null or empty.
     */
    public static Observable<List<MPAccountSDAndAppSD>> getMPAccountSDs(List<Long> accountIds) {
        checkService();
        return service.getMPAccountSDs(PATH, VERSION, accountIds).flatMap(
                new ApiCheckResultFunc<List<MPAccountSDAndAppSD>>(RET_DEF_HANDLER));
    }

    public static Observable<MPAccountSDAndAppSD> followMPAccountAsync(long accountId) {
        checkService();
        return service.followMPAccountAsync(PATH, VERSION, accountId).flatMap(
                new ApiCheckResultFunc<MPAccountSDAndAppSD>(RET_DEF_HANDLER));
    }

    public static Observable<Object> cancelFollowMPAccount(long accountId) {
        checkService();
        return service.cancelFollowMPAccount(PATH, VERSION, accountId).flatMap(
                new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    /**
     * The setting enum is reduced to its getValue() number before sending, so a null setting
     * throws NullPointerException here; value is forwarded unchanged as the flag for that setting.
     */
    public static Observable<MPAccountSDAndAppSD> setUserMPAccountSetting(long accountId, MPAccountSetting setting, boolean value) {
        checkService();
        return service.setUserMPAccountSetting(PATH, VERSION, accountId, setting.getValue(), value).flatMap(
                new ApiCheckResultFunc<MPAccountSDAndAppSD>(RET_DEF_HANDLER));
    }

    public static Observable<MPMsg> addMPMsg(long accountId, MPMsg newMsg) {
        checkService();
        return service.addMPMsg(PATH, VERSION, accountId, newMsg).flatMap(
                new ApiCheckResultFunc<MPMsg>(RET_DEF_HANDLER));

    }

    /**
     * Takes the same accountId and unwraps the same MPAccount type as getMPAccount below; the two
     * differ only in which service method they call.
     */
    public static Observable<MPAccount> getMPAccountForQRCode(long accountId) {
        checkService();
        return service.getMPAccountForQRCode(PATH, VERSION, accountId).flatMap(
                new ApiCheckResultFunc<MPAccount>(RET_DEF_HANDLER));

    }

    public static Observable<MPAccount> getMPAccount(long accountId) {
        checkService();
        return service.getMPAccount(PATH, VERSION, accountId).flatMap(
                new ApiCheckResultFunc<MPAccount>(RET_DEF_HANDLER));
    }

    public static Observable<MPMsg> getMenuMsg(long accountId, long menuId) {
        checkService();
        return service.getMenuMsg(PATH, VERSION, accountId, menuId).flatMap(
                new ApiCheckResultFunc<MPMsg>(RET_DEF_HANDLER));
    }

    /**
     * page and size are forwarded unchanged, and the result is a PageViewModel page rather than a
     * bare list, as with getMPAccountsByTag and getMyMPAccounts.
     */
    public static Observable<PageViewModel<MPAccount>> getMPAccountByKeyWord(String keyword, int page, int size) {
        checkService();
        return service.getMPAccountByKeyWord(PATH, VERSION, keyword, page, size).flatMap(
                new ApiCheckResultFunc<PageViewModel<MPAccount>>(RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<MPAccount>> getMPAccountsByTag(long tagId, int page, int size) {
        checkService();
        return service.getMPAccountsByTag(PATH, VERSION, tagId, page, size).flatMap(
                new ApiCheckResultFunc<PageViewModel<MPAccount>>(RET_DEF_HANDLER));
    }

    public static Observable<List<MPTag>> getTags() {
        checkService();
        return service.getTags(PATH, VERSION).flatMap(
                new ApiCheckResultFunc<List<MPTag>>(RET_DEF_HANDLER));
    }

    /**
     * Like getMPAccountSDs, this sends all message ids in one call and returns the checked list.
     */
    public static Observable<List<MPMsg>> getMPMsgs(List<Long> msgIds) {
        checkService();
        return service.getMPMsgs(PATH, VERSION, msgIds).flatMap(
                new ApiCheckResultFunc<List<MPMsg>>(RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<MPAccountSDAndAppSD>> getMyMPAccounts(int page, int size) {
        checkService();
        return service.getMyMPAccounts(PATH, VERSION, page, size).flatMap(
                new ApiCheckResultFunc<PageViewModel<MPAccountSDAndAppSD>>(RET_DEF_HANDLER));
    }
}
