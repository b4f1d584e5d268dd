/*
 * Passes a SubApp's action, thumbnail and title straight through on every access.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.SubApp

class SubAppVMShell(val data: SubApp) : SubAppVM {

    override val vmAction: String?
        get() = data.Action
    override val vmThumb: String?
        get() = data.Thumb
    override val vmTitle: String?
        get() = data.Title
}
