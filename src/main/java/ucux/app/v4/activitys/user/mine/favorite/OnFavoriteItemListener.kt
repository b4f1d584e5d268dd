/*
 * Declares callbacks for a tap on a favorite item or its delete button.
 */
package ucux.app.v4.activitys.user.mine.favorite

import ucux.entity.common.Favorite

interface OnFavoriteItemListener {
    fun onFavoriteItemClick(data: Favorite)
    fun onFavoriteItemDeleteClick(data: Favorite)
}
