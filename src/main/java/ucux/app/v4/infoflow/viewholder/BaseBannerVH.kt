/*
 * Base RecyclerView holder for an auto-scrolling banner row; subclasses supply the corner style
 * and how to size the banner from a width and height ratio. bindData re-pages the banner only when
 * the banner list content changes and resizes it only when the ratio changes, then starts turning.
 * Attaching to the window restarts auto-turning and detaching stops it.
 */
package ucux.app.v4.infoflow.viewholder

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator

import halo.common.util.contentEquals

import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BannerListVMShell
import ucux.app.v4.infoflow.viewmodel.BannerVM
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.lib.config.ProductFlavor

abstract class BaseBannerVH(itemView: View) : BaseVH(itemView), View.OnAttachStateChangeListener {
    private var datas: List<BannerVM>? = null
    /**
     * The ratio cache starts at -1, so the first bind always sizes the layout: for example, a 2:1
     * model differs from -1:-1 and triggers setBannerLayoutParams.
     */
    private var mRatioWidth = -1
    private var mRatioHeight = -1
    protected val bannerView: ConvenientBanner<BannerVM>

    constructor(inflater: LayoutInflater, group: ViewGroup?) : this(inflater.inflate(R.layout.info_flow_item_banner_list, group, false)) {

    }

    override fun bindData(data: BaseTempleVM) {
        if (data is BannerListVMShell) {
            // Skipping equal content avoids resetting the pages and the scroll position every time
            // the same data is rebound.
            if (!contentEquals(data.vmBanners, datas)) {
                // 设置布局比例
                if (mRatioWidth != data.vmRatioWidth ||
                        mRatioHeight != data.vmRatioHeight) {
                    setBannerLayoutParams(data.vmRatioWidth, data.vmRatioHeight)
                    mRatioWidth = data.vmRatioWidth
                    mRatioHeight = data.vmRatioHeight
                }
                datas = data.vmBanners
                bannerView.setPages(object : CBViewHolderCreator<BannerItemVH> {
                    override fun createHolder(): BannerItemVH {
                        return BannerItemVH(isBannerRoundCorner)
                    }
                }, data.vmBanners)
                startTurning()
                Log.d("Banner", "startTurning-bindData")
            }
        }
    }

    protected abstract val isBannerRoundCorner: Boolean

    protected abstract fun setBannerLayoutParams(ratioWidth: Int, ratioHeight: Int)

    fun startTurning(autoTurningTime: Long = 3000) {
        // Turning never starts for the Ygxy flavor, and the call is skipped when the banner is
        // already turning, so the running timer is not restarted.
        if (!ProductFlavor.isYgxy && !bannerView.isTurning) bannerView.startTurning(autoTurningTime)
    }

    fun stopTurning() {
        bannerView.stopTurning()
    }


    override fun onViewDetachedFromWindow(v: View?) {
        try {
            stopTurning()
            Log.d("Banner", "stopTurning-onViewDetachedFromWindow")
        } catch (ignored: Throwable) {

        }

    }

    override fun onViewAttachedToWindow(v: View?) {
        try {
            startTurning()
            Log.d("Banner", "startTurning-onViewAttachedToWindow")
        } catch (ignored: Throwable) {

        }

    }

    init {
        // Registering as an attach listener pauses turning while the row is off screen and resumes
        // it when the row returns.
        itemView.addOnAttachStateChangeListener(this)
        bannerView = itemView.findViewById(R.id.banner)
        bannerView.setPageIndicator(intArrayOf(R.drawable.ic_indicator_gray_rect_2x8,
                R.drawable.ic_indicator_white_rect_2x8))
    }
}
