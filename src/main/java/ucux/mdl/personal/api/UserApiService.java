/*
 * Retrofit interface for favorite tags and user interests, where each method returns an RxJava
 * Observable of ApiResult that sends its request when subscribed. The favorite calls build the
 * first URL segment from usrID and the version segment from v, so callers must supply both. The
 * interest calls fix the first segment to ext and vary only the version.
 */
package ucux.mdl.personal.api;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.core.content.net.base.ApiResult;
import ucux.entity.common.Favorite;
import ucux.entity.relation.user.UserTag;
import ucux.mdl.personal.model.UserInterestCatg;

public interface UserApiService {

    /**
     * 设置收藏标签
     *
     * @param usrID   用户ID
     * @param favId   收藏记录ID
     */
    @POST("{path}/{v}/Favorite/EditTag")
    Observable<ApiResult<Favorite>> editTag(@Path("path") String usrID,
                                            @Path("v") String v,
                                            @Query("favID") long favId,
                                            @Body List<UserTag> tags);

    /**
     * 获取收藏标签
     *
     * @param usrID   用户ID
     */
    @GET("{path}/{v}/Favorite/GetUserTags")
    Observable<ApiResult<List<UserTag>>> getUserTags(@Path("path") String usrID,
                                                     @Path("v") String v);

    //////////////////////////////////////////////////////////////////////////////

    /**
     * 获取用户兴趣
     */
    @GET("ext/{v}/Ext/GetUserInterestes")
    Observable<ApiResult<List<UserInterestCatg>>> getUserInterestes(@Path("v") String version);

    /**
     * 保存用户兴趣
     */
    @POST("ext/{v}/Ext/SaveUserInterestes")
    Observable<ApiResult<Object>> saveUserInterestes(@Path("v") String version,
                                                     @Body List<Long> interesIds);
}
