/*
 * Banner row whose banner spans the full screen width with square corners.
 */
package ucux.app.v4.infoflow.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import halo.common.android.util.setWidthAndHeight

class FullBannerVH : BaseBannerVH {

    override val isBannerRoundCorner: Boolean = false

    constructor(inflater: LayoutInflater, v: ViewGroup?)
    : super(inflater, v) {
    }

    constructor(itemView: View) : super(itemView) {}

    override fun setBannerLayoutParams(ratioWidth: Int, ratioHeight: Int) {
        val scaleWith = ucux.core.app.screenWidth
        // Height follows the ratio in integer math, so ratioWidth must be non-zero. For example,
        // 720 / 16 * 9 = 405.
        val scaleHeight = scaleWith / ratioWidth * ratioHeight
        bannerView.setWidthAndHeight(scaleWith, scaleHeight)
    }
}
