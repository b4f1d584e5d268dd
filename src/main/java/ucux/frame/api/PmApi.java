/*
 * Wrappers for the "pm" endpoints at version "v3", covering private and group sessions: lookup,
 * creation, membership, moderation and settings. Each method calls checkService, which builds one
 * shared PmApiService from ApiClient's Retrofit instance while the field is null. It then calls
 * the service with PATH and VERSION followed by its own arguments and flatMaps the response
 * through an ApiCheckResultFunc given RET_DEF_HANDLER. Only the two-argument getGrpPMSMembers does
 * not call the service itself; it delegates to the three-argument form with a page size of 2000.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;

import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.session.pm.PMSMSessionSample;
import ucux.entity.session.pm.PMSMembers;
import ucux.entity.session.pm.PMSessionAndAppSD;
import ucux.entity.session.pm.PMSessionAndMembersModel;
import ucux.entity.session.pm.PMSessionResult;
import ucux.frame.api.impl.PmApiService;

import static ucux.frame.network.ApiConfig.RET_DEF_HANDLER;

/**
 * 私信api
 */
public class PmApi {
    /**
     * Every request in this class carries these two values ahead of its own arguments.
     */
    protected static final String PATH = "pm";
    protected static final String VERSION = "v3";

    /**
     * Public and static; a value assigned here before the first call is kept, because checkService
     * replaces it only while it is null.
     */
    public static PmApiService service;

    protected static void checkService() {
        if (service == null) {
            service = ApiClient.getRetrofit().create(PmApiService.class);
        }
    }

    public static Observable<PMSessionAndAppSD> setPMSNoDisturbAsync(final long pmsID, boolean isNoDisturb) {
        checkService();
        return service.setPMSNoDisturb(PATH, VERSION, pmsID, isNoDisturb)
                .flatMap(new ApiCheckResultFunc<PMSessionAndAppSD>(RET_DEF_HANDLER));
    }

    /**
     * token and rnd are passed through untouched; nothing here validates or generates them, so
     * callers must supply them.
     */
    public static Observable<PMSessionAndAppSD> getPrvtPMSByUser(long userID, String token, String rnd) {
        checkService();
        return service.getPrvtPMSByUser(PATH, VERSION, userID, token, rnd)
                .flatMap(new ApiCheckResultFunc<PMSessionAndAppSD>(RET_DEF_HANDLER));
    }

    public static Observable<PMSessionAndAppSD> getGrpPMSByCompGID(final long compGID, final int tag) {
        checkService();
        return service.getGrpPMSByCompGID(PATH, VERSION, compGID, tag)
                .flatMap(new ApiCheckResultFunc<PMSessionAndAppSD>(RET_DEF_HANDLER));
    }

    public static Observable<PMSessionAndAppSD> getGrpPMSByNo(final String pmsNo) {
        checkService();
        return service.getGrpPMSByNo(PATH, VERSION, pmsNo)
                .flatMap(new ApiCheckResultFunc<PMSessionAndAppSD>(RET_DEF_HANDLER));
    }

    /**
     * The member id list goes in one service call, and the response combines the session with its
     * members rather than returning the members alone.
     */
    public static Observable<PMSessionAndMembersModel> addGrpPMSMembers(final long chatGID, final List<Long> memberIDs) {
        checkService();
        return service.addGrpPMSMembers(PATH, VERSION, chatGID, memberIDs)
                .flatMap(new ApiCheckResultFunc<PMSessionAndMembersModel>(RET_DEF_HANDLER));
    }

    /**
     * icfBan is forwarded as given, so both true and false go through this one call;
     * forbidPMSMember below works the same way per member, with specID sent alongside.
     */
    public static Observable<PMSessionResult> forbidPMSession(final long chatGID, final boolean icfBan) {
        checkService();
        return service.forbidPMSession(PATH, VERSION, chatGID, icfBan)
                .flatMap(new ApiCheckResultFunc<PMSessionResult>(RET_DEF_HANDLER));
    }

    public static Observable<PMSMembers> forbidPMSMember(final long pmsMemID, final long specID, boolean icfBan) {
        checkService();
        return service.forbidPMSMember(PATH, VERSION, pmsMemID, specID, icfBan)
                .flatMap(new ApiCheckResultFunc<PMSMembers>(RET_DEF_HANDLER));
    }

    public static Observable<Object> retryRegisterIMUser() {
        checkService();
        return service.retryRegisterIMUser(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> retryJoinIMGrp(long pmsID) {
        checkService();
        return service.retryJoinIMGrp(PATH, VERSION, pmsID)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    /**
     * 创建群聊
     */
    public static Observable<PMSessionAndAppSD> createGrpPMS(PMSMSessionSample sample) {
        checkService();
        return service.createGrpPMS(PATH, VERSION, sample)
                .flatMap(new ApiCheckResultFunc<PMSessionAndAppSD>(RET_DEF_HANDLER));
    }

    /**
     * isSucc is forwarded as given together with pmemID, and the checked PMSMembers is returned.
     */
    public static Observable<PMSMembers> approveGrpPMSMember(long pmemID, boolean isSucc) {
        checkService();
        return service.approveGrpPMSMember(PATH, VERSION, pmemID, isSucc)
                .flatMap(new ApiCheckResultFunc<PMSMembers>(RET_DEF_HANDLER));
    }

    public static Observable<PMSessionAndAppSD> getPMSByID(long pmsID) {
        checkService();
        return service.getPMSByID(PATH, VERSION, pmsID)
                .flatMap(new ApiCheckResultFunc<PMSessionAndAppSD>(RET_DEF_HANDLER));
    }

    public static Observable<PMSessionAndMembersModel> getPMSessionAndMembers(long pmsID, String rnd) {
        // rnd is forwarded unchanged, as in getPrvtPMSByUser; the session and its member list come
        // back together in one model.
        checkService();
        return service.getPMSessionAndMembers(PATH, VERSION, pmsID, rnd)
                .flatMap(new ApiCheckResultFunc<PMSessionAndMembersModel>(RET_DEF_HANDLER));
    }

    /**
     * Requests the group session list with no paging arguments, unlike getGrpPMSMembers.
     */
    public static Observable<List<PMSessionAndAppSD>> getGrpPMSList() {
        checkService();
        return service.getGrpPMSList(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<List<PMSessionAndAppSD>>(RET_DEF_HANDLER));
    }

    /**
     * startID and pageSize are forwarded as given; moving on to the next startID is left to the
     * caller.
     */
    public static Observable<List<PMSMembers>> getGrpPMSMembers(final long chatGID, final long startID, final int pageSize) {
        checkService();
        return service.getGrpPMSMembers(PATH, VERSION, chatGID, startID, pageSize)
                .flatMap(new ApiCheckResultFunc<List<PMSMembers>>(RET_DEF_HANDLER));
    }

    public static Observable<List<PMSMembers>> getGrpPMSMembers(final long chatGID, final long startID) {
        // Example: getGrpPMSMembers(chatGID, 0) becomes getGrpPMSMembers(chatGID, 0, 2000), so
        // checkService runs inside the delegated call and the request carries a page size of 2000.
        return getGrpPMSMembers(chatGID, startID, 2000);
    }

    public static Observable<Object> saveGrpPMS(final long chatGID, final boolean isSave) {
        checkService();
        return service.saveGrpPMS(PATH, VERSION, chatGID, isSave)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    /**
     * develop and conf are forwarded untouched with no local validation, and the result is
     * unwrapped as a plain Object.
     */
    public static Observable<Object> modifyGrpPMSPolicy(long chatGID, int develop, String conf) {
        checkService();
        return service.modifyGrpPMSPolicy(PATH, VERSION, chatGID, develop, conf)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> removeGrpPMSMember(long chatGID, long pmembID) {
        checkService();
        return service.removeGrpPMSMember(PATH, VERSION, chatGID, pmembID)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> transferGrpPMS(long chatGID, long toUserID) {
        checkService();
        return service.transferGrpPMS(PATH, VERSION, chatGID, toUserID)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> applyGrpPMSMember(long chatGID, String icare) {
        checkService();
        return service.applyGrpPMSMember(PATH, VERSION, chatGID, icare)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> modifyGrpPMSName(long chatGID, String name) {
        checkService();
        return service.modifyGrpPMSName(PATH, VERSION, chatGID, name)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> modifyGrpPMSDesc(long chatGID, String desc) {
        checkService();
        return service.modifyGrpPMSDesc(PATH, VERSION, chatGID, desc)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    /**
     * Keyed by psID rather than chatGID, unlike the group modify calls around it.
     */
    public static Observable<Object> modifyUNameInGrpPMS(long psID, String uName) {
        checkService();
        return service.modifyUNameInGrpPMS(PATH, VERSION, psID, uName)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> quitFrmGrpPMS(long pmsId) {
        checkService();
        return service.quitFrmGrpPMS(PATH, VERSION, pmsId)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> resolveGrpPMS(long pmsId) {
        checkService();
        return service.resolveGrpPMS(PATH, VERSION, pmsId)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    /**
     * portrait is sent as a String exactly as given; no upload or conversion happens here.
     */
    public static Observable<Object> modifyGrpPMSPic(long pmsId, String portrait) {
        checkService();
        return service.modifyGrpPMSPic(PATH, VERSION, pmsId, portrait)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }
}
