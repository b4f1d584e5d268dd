/*
 * Shows a web page favorite through a WebPageContentView created once per holder and added to
 * contentRoot with its default layout params.
 */
package ucux.app.v4.activitys.user.mine.favorite

import android.view.View

import ucux.core.widget.contentview.WebPageContentView
import ucux.entity.common.Favorite

/**
 * WebPage收藏
 */
class FavoriteWebPageContentVH(itemView: View)
: FavoriteVH(itemView) {

    private val webPageContentView: WebPageContentView

    init {
        webPageContentView = WebPageContentView.newCommonStyleAndBackgroundInstance(itemView.context)
        contentRoot.addView(webPageContentView)
    }

    override fun bindData(data: Favorite) {
        super.bindData(data)
        val content = data.content
        // The content is passed on without a type check.
        webPageContentView.bindValue(content)
    }

}
