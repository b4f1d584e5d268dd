package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.SUB_VIEW_TYPE_BANNER_FULL
import ucux.app.v4.infoflow.SUB_VIEW_TYPE_BANNER_WINDOW
import ucux.app.v4.infoflow.template.BannerListTemplate

class BannerListVMShell(val data: BannerListTemplate)
    : BannerListVM {

    /**
     * DisplayMode 0 gives SUB_VIEW_TYPE_BANNER_FULL; any other value gives SUB_VIEW_TYPE_BANNER_WINDOW, so the two display modes use
     * different layouts.
     */
    override val viewType: Int
        get() = if (data.DisplayMode == 0) SUB_VIEW_TYPE_BANNER_FULL else SUB_VIEW_TYPE_BANNER_WINDOW

    override val vmTemplateType: Int
        get() = data.templateType

    //宽
    override val vmRatioWidth: Int
        get() = data.Width

    //高
    override val vmRatioHeight: Int
        get() = data.Height

    /**
     * Built once at construction; stays null when Banners is null, so callers must handle a null
     * list.
     */
    val vmBanners: List<BannerVM>? = data.Banners?.map { BannerVMShell(it) }


}
