/*
 * Supplies ChartBannerHolderView pages to a ConvenientBanner; as a stateless object it can be
 * shared by every banner.
 */
package ucux.app.v4.activitys.home.index

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator

import ucux.app.v4.index.ChartBannerHolderView

internal object ChartBannerHolderCreator:CBViewHolderCreator<Any>{
    /**
     * Every banner page gets a new ChartBannerHolderView.
     */
    override fun createHolder(): ChartBannerHolderView = ChartBannerHolderView()
}
