/*
 * Passes each field of a SubAppTextOver straight through, reading it on every access.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.SubAppTextOver

class SubAppTextOverVMShell(val data: SubAppTextOver) : SubAppTextOverVM {

    override val vmAction: String?
        get() = data.Action
    override val vmThumb: String?
        get() = data.Thumb
    override val vmTitle: String?
        get() = data.Title
}
