/*
 * Banner row with rounded pages inset from the screen edges, so the neighbouring pages show at the
 * sides.
 */
package ucux.app.v4.infoflow.viewholder

import android.support.v4.view.ViewCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import halo.common.android.util.dip
import halo.common.android.util.setWidthAndHeight
import ucux.app.v4.infoflow.infoFlowItemMarin

class PaddingBannerVH : BaseBannerVH {

    override val isBannerRoundCorner: Boolean = true

    constructor(inflater: LayoutInflater, v: ViewGroup?)
    : super(inflater, v) {
    }

    constructor(itemView: View) : super(itemView) {
    }

    override fun setBannerLayoutParams(ratioWidth: Int, ratioHeight: Int) {
        val screenWidth = ucux.core.app.screenWidth
        val pager = bannerView.viewPager
        val pagerMargin = infoFlowItemMarin
        val sideMargin = pager.context.dip(28)
        ViewCompat.setPaddingRelative(pager, sideMargin, pager.paddingTop,
                sideMargin, pager.paddingBottom)
        // Turning clipping off lets pages draw into the 28dp side padding, which makes the
        // adjacent pages visible. pageMargin keeps a gap between pages.
        pager.clipChildren = false
        pager.clipToPadding = false
        pager.pageMargin = pagerMargin
        val scaleWith = screenWidth - sideMargin * 2
        val scaleHeight = scaleWith / ratioWidth * ratioHeight
        // Height is taken from the inset page width, while the banner stays full screen width to
        // leave room for the side padding.
        bannerView.setWidthAndHeight(screenWidth, scaleHeight)
    }
}
