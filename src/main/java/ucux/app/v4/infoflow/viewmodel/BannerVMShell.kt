/*
 * Adapts one Banner into a BannerVM, reading its fields on every access with nothing cached.
 */
package ucux.app.v4.infoflow.viewmodel

import android.content.Context

import ucux.app.v4.infoflow.template.Banner

class BannerVMShell(val data: Banner) : BannerVM {
    /**
     * Keeps the default behaviour, which skips a null or empty Action.
     */
    override fun execVmAction(ctx: Context) {
        super.execVmAction(ctx)
    }

    override val vmThumb: String?
        get() = data.Thumb

    override val vmAction: String?
        get() = data.Action

    override val vmTitle: String?
        get() = data.Title

    override val vmSubTitle: String?
        get() = data.SubTitle

}
