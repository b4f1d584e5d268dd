package ucux.app.v4.infoflow.viewmodel

import android.graphics.Color

import ucux.app.v4.infoflow.template.SplitTemplate

class SplitVMShell(val data: SplitTemplate) : SplitVM {

    // Color is stored without the leading '#'; falls back to 0 when it can't be parsed
    override val vmColor: Int by lazy {
        try {
            Color.parseColor("#${data.Color}")
        } catch (ex: Exception) {
            ex.printStackTrace()
            0
        }
    }

    override val vmHeight: Int
        get() = data.Height
    override val vmTemplateType: Int
        get() = data.templateType
}
