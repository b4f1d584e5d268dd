/*
 * Turns a parsed template into the view model that drives its list row. A when over the runtime
 * type picks a dedicated shell for each known template class, and each shell reads the wrapped
 * template through getters. Any other non-null template falls back to BaseTempleVMShell, whose
 * viewType is its templateType. A null receiver yields null.
 */
@file:JvmName("BaseTempleVMKt")

package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.BannerListTemplate
import ucux.app.v4.infoflow.template.BaseTemplate
import ucux.app.v4.infoflow.template.ButtonCross1Template
import ucux.app.v4.infoflow.template.SplitTemplate
import ucux.app.v4.infoflow.template.SubAppListTemplate
import ucux.app.v4.infoflow.template.SubAppTextOverListTemplate
import ucux.app.v4.infoflow.template.ThumbCross1Template
import ucux.app.v4.infoflow.template.ThumbCross2Template
import ucux.app.v4.infoflow.template.ThumbCrossTemplate
import ucux.app.v4.infoflow.template.ThumbSlideTemplate
import ucux.app.v4.infoflow.template.ThumbTextHTemplate1
import ucux.app.v4.infoflow.template.ThumbTextHTemplate2
import ucux.app.v4.infoflow.template.ThumbTextVTemplate1
import ucux.app.v4.infoflow.template.ThumbTextVTemplate2

//模板转换为对应的VM
fun BaseTemplate?.toBaseTempleVM(): BaseTempleVM? {
    // when takes the first branch that matches, and every non-null receiver is a BaseTemplate, so
    // that branch must stay last or it would hide the specific shells. For example, a
    // BannerListTemplate with DisplayMode 0 gets BannerListVMShell and view type
    // SUB_VIEW_TYPE_BANNER_FULL.
    return when (this) {
        is BannerListTemplate -> BannerListVMShell(this)
        is SubAppListTemplate -> SubAppListVMShell(this)
        is SubAppTextOverListTemplate -> SubAppTextOverListVMShell(this)
        is SplitTemplate -> SplitVMShell(this)
        is ButtonCross1Template -> ButtonCross1VMShell(this)
        is ThumbCrossTemplate -> ThumbCrossVMShell(this)
        is ThumbCross1Template -> ThumbCross1VMShell(this)
        is ThumbCross2Template -> ThumbCross2VMShell(this)
        is ThumbSlideTemplate -> ThumbSlideVMShell(this)
        is ThumbTextHTemplate1 -> ThumbTextH1VMShell(this)
        is ThumbTextHTemplate2 -> ThumbTextH2VMShell(this)
        is ThumbTextVTemplate1 -> ThumbTextVTemplate1VMShell(this)
        is ThumbTextVTemplate2 -> ThumbTextVTemplate2VMShell(this)
        is BaseTemplate -> BaseTempleVMShell(this)
        else -> null
    }
}
