/*
 * View holder that shows grid-image content in a GridImageContentView whose width comes from
 * UiConfig.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.View
import android.view.ViewGroup

import halo.common.android.util.dip

import ucux.core.widget.contentview.GridImageContentView
import ucux.entity.content.BaseContent
import ucux.lib.config.UiConfig

class GridImageLCVH(view: View) : BaseContentVH(view) {

    constructor(ctx: Context) : this(GridImageContentView(ctx))

    private val gridImageContentView = (view as GridImageContentView).apply {
        applyCommonStyle(3, dip(context, 4))
        // Width is fixed to UiConfig.gridImageWidth and height wraps content, replacing any layout
        // params set earlier.
        layoutParams = ViewGroup.LayoutParams(UiConfig.gridImageWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bindContent(data: BaseContent) {
        // Passes the content through without a cast, unlike FileLCVH.
        gridImageContentView.bindValue(data)
    }

}
