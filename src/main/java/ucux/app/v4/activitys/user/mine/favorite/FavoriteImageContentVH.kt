/*
 * Shows an image favorite: one SingleImageContentVH is created per holder and added to
 * contentRoot, and each bind fills it after the shared header fields.
 */
package ucux.app.v4.activitys.user.mine.favorite

import android.view.View
import android.widget.LinearLayout

import halo.common.android.util.dip

import ucux.core.widget.contentview.SingleImageContentVH
import ucux.entity.common.Favorite
import ucux.entity.content.ImageContent

/**
 * 图片内容收藏
 */
class FavoriteImageContentVH(itemView: View) : FavoriteVH(itemView) {

    val conentVH: SingleImageContentVH

    init {
        conentVH = SingleImageContentVH(itemView.context)
        var params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        params.topMargin = contentRoot.context.dip(8)
        contentRoot.addView(conentVH.itemView, params)
    }

    override fun bindData(data: Favorite) {
        super.bindData(data)
        val content = data.content
        // Content that is not ImageContent leaves the nested view showing whatever it was last
        // bound to.
        if (content is ImageContent) {
            conentVH.bindData(content)
        }
    }

}
