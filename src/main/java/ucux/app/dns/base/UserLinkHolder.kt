/*
 * Makes a list row's avatar and name open a contact detail screen for the row's uid and gid.
 * Subclasses supply the views and ids, then call enableDefaultUserLinkClick or pass their own
 * handler to setUserLinkClick. Before opening, the click handler can run an optional permission
 * check and handles missing users.
 */
package ucux.app.dns.base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import ucux.app.App
import ucux.app.biz.ContactsBiz
import ucux.app.utils.AppUtil
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr
import ucux.app.v4.activitys.contact.contactdetail.DetailType
import ucux.frame.app.showExceptionMsg

abstract class UserLinkHolder(view:View, var isCheckAuth:Boolean = false):RecyclerView.ViewHolder(view){

    /**
     * Passed through to the detail screen to choose which detail is shown.
     */
    var linkType:DetailType = DetailType.USER

    abstract val avatarImage:ImageView?

    abstract val headerName:TextView?

    abstract val uid: Long

    abstract val gid: Long

    protected fun enableDefaultUserLinkClick() {
        setUserLinkClick(::onUserLinkClick)
    }

    protected fun setUserLinkClick(click:(View?)-> Unit) {
        avatarImage?.setOnClickListener(click)
        headerName?.setOnClickListener(click)
    }

    private fun onUserLinkClick(v: View?) {
        // A null view or context makes the click do nothing.
        v?.context?.let { act ->
            try {
                // When checking is on and access is denied, the click is silently dropped.
                if (isCheckAuth && !canSeeDetail()) {
                    return;
                }
                // A uid of 0 gets a toast naming the app instead of a detail screen.
                if (uid == 0L) {
                    AppUtil.showTostMsg(v!!.context, String.format("该用户暂未开通%s(短信用户).", App.instance().pfConfigs.appLiteName))
                } else {
                    ContactDetailMgr.runContactDetailActivity(act, gid, uid, linkType)
                }
            } catch (err: Exception) {
                // Any failure while opening is logged and shown, not thrown.
                err.printStackTrace()
                showExceptionMsg(err, act)
            }
        }

    }

    protected open fun canSeeDetail():Boolean{

        return ContactsBiz.canSeeUserDetail(uid, gid);
    }

}
