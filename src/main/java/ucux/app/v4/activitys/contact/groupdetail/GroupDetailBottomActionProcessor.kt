/*
 * Wires the join, exit and dissolution buttons of a group detail screen to a listener. The
 * constructor looks up the buttons in the activity and registers itself as their click handler.
 * bindData shows or hides each button from a GroupButton list, and onClick routes taps to the
 * listener. Join goes straight through, while exit and dissolution first ask for confirmation in
 * an alert and pass that alert on.
 */
package ucux.app.v4.activitys.contact.groupdetail

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.core.mgr.AlertBuilder
import ucux.entity.relation.contact.GroupButton
import ucux.frame.app.showExceptionMsg

class GroupDetailBottomActionProcessor(val ctx: Activity, val listener: GroupDetailBottomActionListener) : View.OnClickListener {

    lateinit var buttonContainer: LinearLayout
    lateinit var btnJoin: Button
    lateinit var btnExit: Button
    lateinit var btnDissolution: Button

    init {
        // The activity's layout must already be set when this is constructed; a missing id gives
        // null and the cast throws.
        buttonContainer = ctx.findViewById(R.id.btn_container) as LinearLayout
        btnJoin = ctx.findViewById(R.id.btn_join) as Button
        btnExit = ctx.findViewById(R.id.btn_exit) as Button
        btnDissolution = ctx.findViewById(R.id.btn_dissolution) as Button

        btnJoin.setOnClickListener(this)
        btnExit.setOnClickListener(this)
        btnDissolution.setOnClickListener(this)
    }

    fun bindData(datas: List<GroupButton>?) {
        // Null or empty input hides the whole container at once and leaves the visibility of each
        // individual button untouched.
        if (datas.isNullOrEmpty()) {
            buttonContainer.visibility = View.GONE
            return
        }

        // Operate: 2 = join, 3 = exit, 1 = dissolution
        val button = datas?.firstOrNull { it.Operate == 2 }
        // firstOrNull uses only the first entry with a given Operate value, and a missing value
        // yields null, which hides that button.
        renderButton(btnJoin, button)

        val button2 = datas?.firstOrNull { it.Operate == 3 }
        renderButton(btnExit, button2)

        val button3 = datas?.firstOrNull { it.Operate == 1 }
        renderButton(btnDissolution, button3)
    }

    /**
     * Only a present entry makes the container visible. If the list is non-empty but holds none of
     * the three codes, all buttons are hidden and the container keeps its previous visibility.
     */
    private fun renderButton(button: Button, data: GroupButton?) {
        if (data == null) {
            button.visibility = View.GONE
        } else {
            if (buttonContainer.visibility != View.VISIBLE) {
                buttonContainer.visibility = View.VISIBLE
            }
            button.visibility = View.VISIBLE
            button.text = data.Name
            // The source GroupButton is kept on the view's tag alongside its label.
            button.tag = data
        }
    }

    override fun onClick(v: View?) {
        try {
            // Buttons are told apart by view id, so only the three ids registered in init lead
            // anywhere; any other id does nothing.
            if (v?.id == R.id.btn_join) {
                listener.processJoinAction()
            } else if (v?.id == R.id.btn_exit) {
                // Exit waits for the user to press the confirm button, and the alert is handed to
                // processExitAction so the listener can work with it.
                AlertBuilder.buildAlert(ctx, "确定退出?", null,
                        Pair("确定") {
                            // The confirm callback runs after onClick has returned, so the outer
                            // try cannot catch its errors; this inner try reports them instead.
                            try {
                                listener.processExitAction(it)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                showExceptionMsg(e, ctx)
                            }
                        },
                        null, false, false,
                        true, SweetAlertDialog.NORMAL_TYPE)

            } else if (v?.id == R.id.btn_dissolution) {
                // Dissolution follows the same confirm-then-call pattern as exit, but with a
                // warning text.
                AlertBuilder.buildAlert(ctx, "该操作会自动解散所有成员，是否确认?", null,
                        Pair("确定") {
                            try {
                                listener.processDissolutionAction(it)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                showExceptionMsg(e, ctx)
                            }
                        },
                        null, false, false,
                        true, SweetAlertDialog.NORMAL_TYPE)

            }
        } catch (e: Exception) {
            // Errors raised while handling the tap itself, such as from processJoinAction or from
            // building an alert, are printed and shown to the user.
            e.printStackTrace()
            showExceptionMsg(e, ctx)
        }

    }
}
