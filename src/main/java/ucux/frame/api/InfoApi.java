/*
 * Static wrappers for the "info" endpoints at version "v3". Each method lazily gets one shared
 * Retrofit-built InfoApiService and calls its matching method with PATH and VERSION ahead of the
 * caller's values. It then flatMaps the response through an ApiCheckResultFunc typed to its own
 * return type. Every method except addComment builds that check function with RET_DEF_HANDLER.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;

import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.push.msg.InfoPushMsg;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.entity.session.sd.Info;
import ucux.entity.session.sd.InfoReceiveMember;
import ucux.enums.InfoRecStatus;
import ucux.frame.api.impl.InfoApiService;
import ucux.pb.PageViewModel;

import static ucux.frame.network.ApiConfig.RET_DEF_HANDLER;

public class InfoApi {

    /**
     * These two values go in as the first two service arguments on every call, so changing either
     * one retargets all methods here at once.
     */
    protected static final String PATH = "info";
    protected static final String VERSION = "v3";

    /**
     * Public, so it can be assigned from outside; checkService builds a new instance only while
     * this is null, so an assigned service is kept.
     */
    public static InfoApiService service;

    /**
     * Each public method calls this before touching service, which is the only call order the
     * class relies on.
     */
    protected static void checkService(){
        if(service==null){
            service = ApiClient.getRetrofit().create(InfoApiService.class);
        }
    }
    public static Observable<Info> getInfo(final long infoID, final long userID) {
        checkService();
        return service.getInfo(PATH, VERSION, infoID, userID)
                .flatMap(new ApiCheckResultFunc<Info>(RET_DEF_HANDLER));
    }

    public static Observable<Object> setInfoFavAsync(final long infoID, boolean isFav) {
        checkService();
        return service.setInfoFav(PATH, VERSION, infoID,isFav)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Praise> setInfoPraise(final long infoID, boolean isPraise) {
        checkService();
        return service.setInfoPraise(PATH, VERSION, infoID, isPraise)
                .flatMap(new ApiCheckResultFunc<Praise>(RET_DEF_HANDLER));
    }

    public static Observable<Object> clearAllSelfInfoRecMbrsAsync(final long infoID) {
        checkService();
        return service.clearAllSelfInfoRecMbrs(PATH, VERSION, infoID)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<Object> removeSelfInfoRecMbrAsync(final long recId, final long infoID) {
        checkService();
        return service.removeSelfInfoRecMbr(PATH, VERSION, recId, infoID)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    /**
     * Here the page size comes from the caller rather than being fixed; specId and t are forwarded
     * unchanged.
     */
    public static Observable<List<Info>> getInfoListByReceiverUrlAsync(final long specId, long t, final int pageSize) {
        checkService();
        return service.getInfoListByReceiverUrl(PATH, VERSION, specId, t, pageSize)
                .flatMap(new ApiCheckResultFunc<List<Info>>(RET_DEF_HANDLER));
    }


    /**
     * The whole pushMsgs list is handed over in a single service call and resolved into a list of
     * Info.
     */
    public static Observable<List<Info>> getInfoListByPushMsg(final List<InfoPushMsg> pushMsgs) {
        checkService();
        return service.getInfoListByPushMsg(PATH, VERSION, pushMsgs)
                .flatMap(new ApiCheckResultFunc<List<Info>>(RET_DEF_HANDLER));
    }

    public static Observable<Info> addInfo(final Info info) {
        checkService();
        return service.addInfo(PATH, VERSION, info)
                .flatMap(new ApiCheckResultFunc<Info>(RET_DEF_HANDLER));
    }

    /**
     * Unlike the other methods, the check function here uses its no-argument constructor, so
     * RET_DEF_HANDLER is not passed for comment creation.
     */
    public static Observable<Comment> addComment(final Comment comment) {
        checkService();
        return service.addComment(PATH, VERSION, comment)
                .flatMap(new ApiCheckResultFunc<Comment>());
    }

    /**
     * 根据动态id获取评论列表
     * @param t 最后一条评论的id
     */
    public static Observable<List<Comment>> getCommentList(final long infoID, final long t) {
        // The page size is fixed at 20 and t is forwarded unchanged, so the caller moves to the
        // next page by supplying the id of the last comment it already has.
        checkService();
        return service.getCommentList(PATH, VERSION, infoID, t, 20)
                .flatMap(new ApiCheckResultFunc<List<Comment>>(RET_DEF_HANDLER));
    }

    /**
     * Uses the same fixed page size of 20 and pass-through t as getCommentList, but is keyed by
     * reviewer instead of by info.
     */
    public static Observable<List<Comment>> getCommentListByUser(final long reviewerID, final long t) {
        checkService();
        return service.getCommentListByUser(PATH, VERSION, reviewerID, t, 20)
                .flatMap(new ApiCheckResultFunc<List<Comment>>(RET_DEF_HANDLER));
    }

    /**
     * Praises also use the fixed page size of 20; only t changes between pages.
     */
    public static Observable<List<Praise>> getInfoPraises(final long infoID, final long t) {
        checkService();
        return service.getInfoPraises(PATH, VERSION, infoID, t, 20)
                .flatMap(new ApiCheckResultFunc<List<Praise>>(RET_DEF_HANDLER));
    }

    public static Observable setInfoSign(final long infoID, final long userID) {
        checkService();
        return service.setInfoSign(PATH, VERSION, infoID, userID)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable delInfo(final long infoID, final long specID) {
        checkService();
        return service.delInfo(PATH, VERSION, infoID, specID)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable delComment(final long infoID, final long commentID, final long specID) {
        checkService();
        return service.delComment(PATH, VERSION, infoID, commentID, specID)
                .flatMap(new ApiCheckResultFunc<Object>(RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<InfoReceiveMember>> getInfoRecMbrs(final long specId, final long infoId,
                                                                              final InfoRecStatus status,
                                                                              final int pageIndex,
                                                                              final int pageSize) {
        checkService();
        // Status is sent as its getValue() number, so it must be non-null or a
        // NullPointerException is thrown before the service is called; pageIndex and pageSize go
        // through unchanged.
        return service.getInfoRecMbrs(PATH,VERSION,specId,infoId,status.getValue(),pageIndex,pageSize)
                .flatMap(new ApiCheckResultFunc<PageViewModel<InfoReceiveMember>>(RET_DEF_HANDLER));
    }
    /**
     * interval and times are forwarded as given with no range check here, and the checked result
     * is unwrapped to a String.
     */
    public static Observable<String> remindRecMbrs(final long specId, final int interval, final int times) {
        checkService();
        return service.remindRecMbrs(PATH,VERSION,specId,interval,times)
                .flatMap(new ApiCheckResultFunc<String>(RET_DEF_HANDLER));
    }
}
