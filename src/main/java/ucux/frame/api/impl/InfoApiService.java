/*
 * Declares Retrofit endpoints under Info for loading items, their comments and praises, and for
 * managing the members who receive an item. Every method fills the {path}/{v} URL prefix from its
 * first two arguments and returns an Observable of ApiResult. Most calls identify an item by both
 * gID and infoID. Paging mixes minID, maxID and pIndex depending on the call. POST is used both
 * for changes and for getInfoListByPushMsg, whose input is a list body.
 */
package ucux.frame.api.impl;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.push.msg.InfoPushMsg;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.entity.session.sd.Info;
import ucux.entity.session.sd.InfoReceiveMember;
import ucux.pb.PageViewModel;

/**
 * Retrofit generates the implementation, so behaviour lives in the annotations. Changing a
 * method's name leaves the request unchanged, but changing a path or query string does change it.
 */
public interface InfoApiService {

    /**
     * The pageSize argument goes out as pSize. The Java name ends in Url while the endpoint is
     * GetInfoListByReceiver.
     */
    @GET("{path}/{v}/Info/GetInfoListByReceiver")
    Observable<ApiResult<List<Info>>> getInfoListByReceiverUrl(@Path("path") String path,
                                                              @Path("v") String v,
                                                              @Query("gID") long gID,
                                                              @Query("minID") long minID,
                                                              @Query("pSize") int pageSize);

    /**
     * Requires both the group id and the item id in the query.
     */
    @GET("{path}/{v}/Info/GetInfo")
    Observable<ApiResult<Info>> getInfo(@Path("path") String path,
                                        @Path("v") String v,
                                        @Query("gID") long gID,
                                        @Query("infoID") long infoID);

    /**
     * Fetches items by posting the list of InfoPushMsg as the body, which lets many messages be
     * resolved in one round trip.
     */
    @POST("{path}/{v}/Info/LoadInfoListByPushMsg")
    Observable<ApiResult<List<Info>>> getInfoListByPushMsg(@Path("path") String path,
                                                           @Path("v") String v,
                                                           @Body List<InfoPushMsg> msgList);

    /**
     * Pages an item's comments with minID and pSize.
     */
    @GET("{path}/{v}/Info/GetCommentList")
    Observable<ApiResult<List<Comment>>> getCommentList(@Path("path") String path,
                                                        @Path("v") String v,
                                                        @Query("infoID") long infoID,
                                                        @Query("minID") long minID,
                                                        @Query("pSize") int pSize);

    /**
     * One endpoint toggles the praise by isPraise, and the reply is a Praise.
     */
    @POST("{path}/{v}/Info/SetInfoPraise")
    Observable<ApiResult<Praise>> setInfoPraise(@Path("path") String path, @Path("v") String v,
                                                      @Query("infoID") long infoID,
                                                      @Query("isPraise") boolean isPraise);

    /**
     * isFav picks favourite or not on the same endpoint, and the reply is untyped.
     */
    @POST("{path}/{v}/Info/SetInfoFav")
    Observable<ApiResult<Object>> setInfoFav(@Path("path") String path, @Path("v") String v,
                                             @Query("infoID") long infoID,
                                             @Query("isFav") boolean isFav);

    @POST("{path}/{v}/Info/AddComment")
    Observable<ApiResult<Comment>> addComment(@Path("path") String path, @Path("v") String v, @Body Comment comment);

    /**
     * Needs three ids, sent as gID, infoID and cmtID, taken from groupId, infoId and cmtID.
     */
    @POST("{path}/{v}/Info/DelComment")
    Observable<ApiResult<Object>> delComment(@Path("path") String path,
                                             @Path("v") String v,
                                             @Query("gID") long groupId,
                                             @Query("infoID") long infoId,
                                             @Query("cmtID") long cmtID);

    /**
     * Posts the Info as the body and receives the stored Info back.
     */
    @POST("{path}/{v}/Info/AddInfo")
    Observable<ApiResult<Info>> addInfo(@Path("path") String path, @Path("v") String v, @Body Info info);

    @POST("{path}/{v}/Info/DelInfo")
    Observable<ApiResult<Object>> delInfo(@Path("path") String path,
                                          @Path("v") String v,
                                          @Query("gID") long groupId,
                                          @Query("infoID") long infoId);

    /**
     * Pages praises with maxID and cnt, unlike the comment lists here, which take minID.
     */
    @GET("{path}/{v}/Info/GetInfoPraises")
    Observable<ApiResult<List<Praise>>> getInfoPraises(@Path("path") String path, @Path("v") String v,
                                                       @Query("infoID") long infoID,
                                                       @Query("maxID") long maxID,
                                                       @Query("cnt") int cnt);

    /**
     * Lists comments by group, not by item, paged with minID and pSize.
     */
    @GET("{path}/{v}/Info/GetCommentListByUser")
    Observable<ApiResult<List<Comment>>> getCommentListByUser(@Path("path") String path,
                                                              @Path("v") String v,
                                                              @Query("gID") long gID,
                                                              @Query("minID") long minID,
                                                              @Query("pSize") int pSize);


    /**
     * The only call here that pages by page index: pSize and pIndex are sent as given, with st as
     * a plain int. The reply is a PageViewModel.
     */
    @GET("{path}/{v}/Info/GetInfoRecMbrs")
    Observable<ApiResult<PageViewModel<InfoReceiveMember>>> getInfoRecMbrs(@Path("path") String path, @Path("v") String v,
                                                                           @Query("gID") long gID,
                                                                           @Query("infoID") long infoID,
                                                                           @Query("st") int st,
                                                                           @Query("pSize") int pSize,
                                                                           @Query("pIndex") int pIndex);

    /**
     * rmdType and optType go out as ints. This is the one call here whose payload is typed as a
     * String.
     */
    @POST("{path}/{v}/Info/RemindRecMbrs")
    Observable<ApiResult<String>> remindRecMbrs(@Path("path") String path, @Path("v") String v,
                                                @Query("infoID") long infoID,
                                                @Query("rmdType") int rmdType,
                                                @Query("optType") int optType);

    /**
     * Takes only gID, unlike the per-item calls that follow.
     */
    @POST("{path}/{v}/Info/ClearAllSelfInfoRecMbrs")
    Observable<ApiResult<Object>> clearAllSelfInfoRecMbrs(@Path("path") String path, @Path("v") String v,
                                                          @Query("gID") long gID);

    /**
     * gID and infoID together name the item.
     */
    @POST("{path}/{v}/Info/SetInfoSign")
    Observable<ApiResult<Object>> setInfoSign(@Path("path") String path, @Path("v") String v,
                                                          @Query("gID") long gID, @Query("infoID") long infoID);

    @POST("{path}/{v}/Info/RemoveSelfInfoRecMbr")
    Observable<ApiResult<Object>> removeSelfInfoRecMbr(@Path("path") String path, @Path("v") String v,
                                                          @Query("gID") long gID, @Query("infoID") long infoID);

}
