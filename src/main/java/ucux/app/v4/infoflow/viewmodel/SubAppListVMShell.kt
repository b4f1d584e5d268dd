/*
 * Adapts a SubAppListTemplate into a SubAppListVM. Sizes are resolved and entries wrapped once at
 * construction.
 */
package ucux.app.v4.infoflow.viewmodel

import halo.common.android.util.dip

import ucux.app.v4.infoflow.template.SubAppListTemplate
import ucux.core.app.CoreApp

class SubAppListVMShell(val data: SubAppListTemplate) : SubAppListVM {
    /**
     * Each size goes through dip with the application instance, so CoreApp must be available
     * before construction.
     */
    override val vmLeftPadding: Int = dip(CoreApp.instance(), data.Left)
    override val vmTopPadding: Int = dip(CoreApp.instance(), data.Top)
    override val vmRightPadding: Int = dip(CoreApp.instance(), data.Right)
    override val vmBottomPadding: Int = dip(CoreApp.instance(), data.Bottom)
    override val vmRadius: Int = dip(CoreApp.instance(), data.Radius)

    /**
     * A null SubApps list stays null rather than becoming empty.
     */
    override val vmSubApps: List<SubAppVM>? = data.SubApps?.map {
        SubAppVMShell(it)
    }

    override val vmTemplateType: Int
        get() = data.templateType
}
