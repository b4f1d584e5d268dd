/*
 * Adapts a ThumbCrossTemplate to the ThumbCrossVM interface. Ratio, divider flag, template type
 * and action read the template on every access. Paddings, item and background colour are computed
 * once at construction.
 */
package ucux.app.v4.infoflow.viewmodel

import halo.common.android.util.dip

import ucux.app.v4.infoflow.template.ThumbCrossTemplate
import ucux.core.app.CoreApp
import ucux.core.app.toColorInt

class ThumbCrossVMShell(val data : ThumbCrossTemplate) : ThumbCrossVM {

    override val vmRatioWidth: Int
        get() = data.Width

    override val vmRatioHeight: Int
        get() = data.Height

    /**
     * Converted from dp to pixels through the application context when the shell is built, so
     * later changes to data.Left and the other sides are not picked up.
     */
    override val vmLeftPadding: Int = dip(CoreApp.instance(), data.Left)

    override val vmTopPadding: Int = dip(CoreApp.instance(), data.Top)

    override val vmRightPadding: Int = dip(CoreApp.instance(), data.Right)

    override val vmBottomPadding: Int = dip(CoreApp.instance(), data.Bottom)

    override val vmItem: InfoFlowItemVM? = data.Item?.let { InfoFlowItemVMShell(it) }

    override val vmShowEndingDivider: Boolean
        get() = data.BottomLine

    override val vmBackgroundColor: Int = data.BackColor.toColorInt(0)

    override val vmTemplateType: Int
        get() = data.templateType

    /**
     * Taken from the wrapped item, so it is null whenever the template has no Item.
     */
    override val vmAction: String?
        get() = vmItem?.vmAction

}
