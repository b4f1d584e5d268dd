/*
 * Callbacks a favorites screen implements to receive favorite pages (replaced or appended, with a
 * has-more flag), user tags, a deleted favorite, errors, and the end of refresh or load-more.
 */
package ucux.app.activitys.album.favorite

import ucux.entity.common.Favorite
import ucux.entity.relation.user.UserTag

interface AlbumFavoriteView {

    fun requestFavoriteError(e: Throwable?)

    fun finishLoadMore()

    fun replaceFavoriteResult(datas: List<Favorite>?, hasMore: Boolean)

    fun addFavoriteResult(datas: List<Favorite>?, hasMore: Boolean)

    fun renderUserTags(tags: List<UserTag>?)

    fun requestUserTagError(e: Throwable?)

    fun finishRefresh()

    fun renderFavoriteDeleteSuccess(favorite: Favorite)
}
