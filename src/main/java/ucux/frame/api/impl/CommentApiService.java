/*
 * Declares Retrofit endpoints for comments, praise and favorites (the cloud space or library).
 * Each one returns an rx Observable of ApiResult that sends its request once subscribed. Every
 * method takes the {path} segment and API version first, then query values or a body. Lists come
 * two ways: getScenceCommentsDesc pages by a minID cursor with rcdCnt, while the favorite listings
 * return a PageViewModel driven by pageSize and pageIndex. Like BaseApiService, it keeps no state.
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
import ucux.entity.common.Favorite;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.pb.PageViewModel;

/**
 * Query names are fixed by the annotations, and every scene argument goes out spelled scence. In
 * getFavoriteByScene, for example, the Java parameter scene is sent as scence. delComment likewise
 * sends comID under commID. setPraise uses both channels in one POST: isPraise as a query flag and
 * the Praise object as the body. getFavoriteByTag takes a primitive int scence alongside tagID, so
 * a scene value is always sent with a tag query.
 */
public interface CommentApiService {
    /**
     * 按场景获取收藏列表
     *
     * @param pageSize  每页数量
     * @param pageIndex 页码
     * @param scene     场景
     * @return 当前用户收藏列表
     */
    @GET("{path}/{v}/Favorite/GetFavoriteByScence")
    Observable<ApiResult<PageViewModel<Favorite>>> getFavoriteByScene(@Path("path") String path,
                                                                      @Path("v") String version,
                                                                      @Query("pageSize") int pageSize,
                                                                      @Query("pageIndex") int pageIndex,
                                                                      @Query("scence") int scene);

    /**
     * 获取指定业务的所有评论信息
     *
     * @param scene   业务编码
     * @param bID    业务ID
     * @param minID   最小ID
     * @param rcdCnt  获取评论数量
     * @return 接口返回结果
     */
    @GET("{path}/{v}/Comment/GetScenceCommentsDesc")
    Observable<ApiResult<List<Comment>>> getScenceCommentsDesc(@Path("path") String path,
                                                               @Path("v") String version,
                                                               @Query("scence") int scene,
                                                               @Query("bID") long bID,
                                                               @Query("minID") long minID,
                                                               @Query("rcdCnt") int rcdCnt);

    /**
     * Posts the Comment through the configured converter as the request body and expects a Comment
     * back in ApiResult. It carries no query parameter, unlike the other writes here, so
     * everything the request needs must be set on the object. Removal goes through delComment by
     * ID.
     */
    @POST("{path}/{v}/Comment/AddComment")
    Observable<ApiResult<Comment>> addComment(@Path("path") String path,
                                              @Path("v") String version,
                                              @Body Comment comment);

    /**
     * 删除评论信息
     *
     * @param comID 待删除评论ID
     */
    @POST("{path}/{v}/Comment/DelComment")
    Observable<ApiResult<Object>> delComment(@Path("path") String path,
                                             @Path("v") String version,
                                             @Query("commID") long comID);

    /**
     * 删除收藏
     *
     * @param favID 收藏ID
     */
    @POST("{path}/{v}/Favorite/DelFavorite")
    Observable<ApiResult<Object>> delFavorite(@Path("path") String path,
                                              @Path("v") String version,
                                              @Query("favID") long favID);

    /**
     * 设置表扬
     *
     * @param praise      {bUID:1,2}
     * @param isPraise    表扬标志 true表扬或赞
     */
    @POST("{path}/{v}/Praise/SetPraise")
    Observable<ApiResult<Praise>> setPraise(@Path("path") String path,
                                            @Path("v") String version,
                                            @Query("isPraise") boolean isPraise,
                                            @Body Praise praise);

    /**
     * 获取用户赞
     *
     * @param scence 场景
     * @param bID 业务ID
     */
    @GET("{path}/{v}/Praise/GetUserPraise")
    Observable<ApiResult<Praise>> getUserPraise(@Path("path") String path,
                                                @Path("v") String version,
                                                @Query("scence") int scence,
                                                @Query("bID") long bID);

    /**
     * 获取用户收藏
     *
     * @param scence 场景
     * @param bID    业务ID
     */
    @GET("{path}/{v}/Favorite/GetUserFavorite")
    Observable<ApiResult<Favorite>> getUserFavorite(@Path("path") String path,
                                                    @Path("v") String version,
                                                    @Query("scence") int scence,
                                                    @Query("bID") long bID);

    /**
     * 获取用户筛选的云空间（资料库）列表
     *
     * @param keyword 关键字
     */
    @GET("{path}/{v}/Favorite/GetFavoriteForSearch")
    Observable<ApiResult<PageViewModel<Favorite>>> getFavoriteForSearch(@Path("path") String path,
                                                                      @Path("v") String version,
                                                                      @Query("pageSize") int pageSize,
                                                                      @Query("pageIndex") int pageIndex,
                                                                      @Query("keyword") String keyword);


    /**
     * 获取标签的云空间（资料库）列表
     *
     * @param tagID 标签ID
     */
    @GET("{path}/{v}/Favorite/GetFavoriteByTag")
    Observable<ApiResult<PageViewModel<Favorite>>> getFavoriteByTag(@Path("path") String path,
                                                                    @Path("v") String version,
                                                                    @Query("pageSize") int pageSize,
                                                                    @Query("pageIndex") int pageIndex,
                                                                    @Query("tagID") long tagID,
                                                                    @Query("scence") int scence);


    /**
     * 获取收藏数量
     */
    @GET("{path}/{v}/Favorite/GetFavoriteCnt")
    Observable<ApiResult<Integer>> getFavoriteCnt(@Path("path") String path,
                                                  @Path("v") String version,
                                                  @Query("scence") int scence);

    /**
     * 添加云空间（资料库）收藏
     *
     * @param favorite 云资料收藏实体
     */
    @POST("{path}/{v}/Favorite/AddFavorite")
    Observable<ApiResult<Favorite>> addFavorite(@Path("path") String path,
                                                @Path("v") String version,
                                                @Body Favorite favorite);
}
