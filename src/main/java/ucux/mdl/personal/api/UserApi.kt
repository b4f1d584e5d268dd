/*
 * Wraps UserApiService calls for user tags, favorite-tag edits and interest categories, and
 * unwraps each result through toDataResultOb. Only the tag fetch has a side effect: each list is
 * written to the personal DAO under the cached current uid before it is emitted. All calls pass
 * fixed version strings to the service.
 */
package ucux.mdl.personal.api

import rx.Observable

import ucux.core.content.net.client.toDataResultOb
import ucux.entity.common.Favorite
import ucux.entity.relation.user.UserTag
import ucux.frame.network.ApiProvider
import ucux.mdl.personal.model.UserInterestCatg
import ucux.mdl.personal.dao.PersonalDaoMaster
import ucux.mgr.cache.AppDataCache

object UserApi : ApiProvider<UserApiService>(UserApiService::class.java) {

    val userTags: Observable<List<UserTag>>
        get() {
            return service
                    .getUserTags("comment", "v3")
                    .toDataResultOb()
                    .map { t ->
                        // cache the tags locally for the current user
                        PersonalDaoMaster.personalDao.insertOrReplaceUserTags(t, AppDataCache.instance().uid)
                        t
                    }
        }

    /**
     * 编辑用户收藏标签
     */
    fun editFavoriteTag(favId: Long, userTags: List<UserTag>?): Observable<Favorite> {
        // A null userTags is handed to the service unchanged.
        return service
                .editTag("comment", "v3", favId, userTags)
                .toDataResultOb()
    }

    /**
     * 用户兴趣分类
     */
    fun getUserInterestes(): Observable<List<UserInterestCatg>> {
        return service
                .getUserInterestes("v3")
                .toDataResultOb()
    }

    /**
     * 保存用户兴趣分类
     */
    fun saveUserInterestes(ids: List<Long>): Observable<Any> {
        // Typed as Any, so callers only see completion or an error.
        return service
                .saveUserInterestes("v3", ids)
                .toDataResultOb()
    }

}
