/*
 * Fallback view model for any template: viewType equals data.templateType through the interface
 * default.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.BaseTemplate

class BaseTempleVMShell(val data: BaseTemplate) : BaseTempleVM {
    override val viewType: Int
        get() = super.viewType

    override val vmTemplateType: Int
        get() = data.templateType
}
