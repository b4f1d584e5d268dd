/*
 * Defines what a host must supply for SwsMetaCoursePublishProcessDialog: it receives the outcome
 * callbacks, manages publish listeners, and starts the publish itself.
 */
package ucux.mdl.belmerex.ui.construct.detl

import ucux.mdl.belmerex.integration.BelmerexCallback
import ucux.mdl.belmerex.integration.model.SwsPublishState

interface SwsMetaCoursePublishProcessDialogInteraction {
    fun onMetaCoursePublishSuccess(localId: String, data: SwsPublishState?, type: Int, dialog: SwsMetaCoursePublishProcessDialog)
    fun onMetaCoursePublishError(code: Int, msg: String, dialog: SwsMetaCoursePublishProcessDialog)
    fun onMetaCoursePublishLaterClick(dialog: SwsMetaCoursePublishProcessDialog)

    fun registerPublishListener(listener: SwsMetaCoursePublishListener)
    fun unregisterPublishListener(listener: SwsMetaCoursePublishListener)

    /**
     * The dialog calls this once per onCreateDialog, right after re-registering its listener.
     */
    fun startPublishCourse(localId: String, publishName: String, publishPic: String, handler: BelmerexCallback<String>)
}
