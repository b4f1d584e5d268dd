/*
 * Declares Retrofit endpoints under MP for tags, account lookup and search, following, per-user
 * settings and messages. Every method substitutes path and v into the {path}/{v} prefix and
 * returns an Observable of ApiResult. Search and list calls page with pageSize and pageIndex and
 * return a PageViewModel. Batch lookups post a list of ids as the body.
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
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.mp.MPMsg;
import ucux.entity.session.mp.MPTag;
import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.pb.PageViewModel;

/**
 * Retrofit creates the implementation. Two methods share the GetMPAccount endpoint but send
 * different query keys.
 */
public interface MpService {

    /**
     * Needs both the account id and the menu id. The reply is a single MPMsg.
     */
    @GET("{path}/{v}/MP/GetMenuMsg")
    Observable<ApiResult<MPMsg>> getMenuMsg(@Path("path") String path,
                                                         @Path("v") String v,
                                                         @Query("mpAccountID") long mpAccountID,
                                                         @Query("menuID") long menuID);

    /**
     * Sends nothing but the path prefix.
     */
    @GET("{path}/{v}/MP/GetTags")
    Observable<ApiResult<List<MPTag>>> getTags(@Path("path") String path,
                                                         @Path("v") String v);

    /**
     * Pages the accounts under a tag by page index and page size.
     */
    @GET("{path}/{v}/MP/GetMPAccountsByTag")
    Observable<ApiResult<PageViewModel<MPAccount>>> getMPAccountsByTag(@Path("path") String path,
                                                         @Path("v") String v,
                                                         @Query("tagID") long tagID,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("pageIndex") int pageIndex);

    @GET("{path}/{v}/MP/GetMPAccount")
    Observable<ApiResult<MPAccount>> getMPAccount(@Path("path") String path,
                                                         @Path("v") String v,
                                                         @Query("mpAccountID") long mpAccountID);

    /**
     * Hits the same endpoint as getMPAccount but sends the id under the key mpAccount instead of
     * mpAccountID.
     */
    @GET("{path}/{v}/MP/GetMPAccount")
    Observable<ApiResult<MPAccount>> getMPAccountForQRCode(@Path("path") String path,
                                                         @Path("v") String v,
                                                         @Query("mpAccount") long id);

    /**
     * keyWord is spelled with a capital W on the wire and is URL-encoded by Retrofit. A null value
     * is dropped.
     */
    @GET("{path}/{v}/MP/GetMPAccountByKeyWord")
    Observable<ApiResult<PageViewModel<MPAccount>>> getMPAccountByKeyWord(@Path("path") String path,
                                                         @Path("v") String v,
                                                         @Query("keyWord") String keyWord,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("pageIndex") int pageIndex);

    /**
     * Despite the Async suffix, this returns an Observable like every other method. The reply is
     * MPAccountSDAndAppSD.
     */
    @POST("{path}/{v}/MP/FollowMPAccount")
    Observable<ApiResult<MPAccountSDAndAppSD>> followMPAccountAsync(@Path("path") String path,
                                                                    @Path("v") String v,
                                                         @Query("mpAccountID") long mpAccountID);

    @POST("{path}/{v}/MP/CancelFollowMPAccount")
    Observable<ApiResult<Object>> cancelFollowMPAccount(@Path("path") String path,
                                                                    @Path("v") String v,
                                                         @Query("mpAccountID") long mpAccountID);

    /**
     * Pages the current user's followed accounts by index and size.
     */
    @GET("{path}/{v}/MP/GetMyMPAccounts")
    Observable<ApiResult<PageViewModel<MPAccountSDAndAppSD>>> getMyMPAccounts(@Path("path") String path,
                                                         @Path("v") String v,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("pageIndex") int pageIndex);

    /**
     * Posts the id list as the body to fetch several accounts in one call. An empty list is still
     * sent.
     */
    @POST("{path}/{v}/MP/GetMPAccountSDs")
    Observable<ApiResult<List<MPAccountSDAndAppSD>>> getMPAccountSDs(@Path("path") String path,
                                                                     @Path("v") String v,
                                                                     @Body List<Long> idList);

    /**
     * Combines mpAccountID in the query with the MPMsg body, and receives an MPMsg back.
     */
    @POST("{path}/{v}/MP/AddMPMsg")
    Observable<ApiResult<MPMsg>> addMPMsg(@Path("path") String path,
                                                                     @Path("v") String v,
                                                                     @Query("mpAccountID") long mpAccountID,
                                                                     @Body MPMsg mpMsg);

    /**
     * item selects a setting by int code and val sets it true or false. The updated
     * MPAccountSDAndAppSD comes back.
     */
    @POST("{path}/{v}/MP/SetUserMPAccountSetting")
    Observable<ApiResult<MPAccountSDAndAppSD>> setUserMPAccountSetting(@Path("path") String path,
                                                                      @Path("v") String v,
                                                                      @Query("mpAccountID") long mpAccountID,
                                                                      @Query("item") int item,
                                                                      @Query("val") boolean val);


    /**
     * Posts the message ids as the body and returns the matching MPMsg list.
     */
    @POST("{path}/{v}/MP/GetMPMsgs")
    Observable<ApiResult<List<MPMsg>>> getMPMsgs(@Path("path") String path,
                                                             @Path("v") String v,
                                                             @Body List<Long> ids);


}
