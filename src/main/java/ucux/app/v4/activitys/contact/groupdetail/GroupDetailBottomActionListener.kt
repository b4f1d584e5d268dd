/*
 * Callbacks for the group detail bottom buttons; the exit and dissolution callbacks also receive
 * the confirming dialog.
 */
package ucux.app.v4.activitys.contact.groupdetail

import self.lucio.component.sweetdialog.SweetAlertDialog

interface GroupDetailBottomActionListener {
    fun processDissolutionAction(uxAlert: SweetAlertDialog)

    fun processExitAction(uxAlert: SweetAlertDialog)

    fun processJoinAction()
}
