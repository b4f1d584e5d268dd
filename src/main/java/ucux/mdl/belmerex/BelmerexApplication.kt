/*
 * Module entry point that the host framework reaches through the MdlLifeCycle callbacks, and
 * @ModuleEntrance marks it as the module's entrance. Schema interception is passed on to
 * MdlBelmerex, logout resets the BelmerexMgr engine, and member selection opens a dialog that
 * reports the choice back through the caller's listener.
 */
package ucux.mdl.belmerex

import android.app.Application
import android.content.Context
import android.net.Uri
import android.support.annotation.Keep
import android.support.v7.app.AppCompatActivity
import android.util.Log

import ucux.core.ModuleEntrance
import ucux.core.app.MdlLifeCycle
import ucux.core.content.net.client.UserMemberSelectListener
import ucux.entity.sws.common.SwsUserMember
import ucux.mdl.belmerex.app.MdlBelmerex
import ucux.mdl.belmerex.integration.BelmerexMgr
import ucux.mdl.belmerex.ui.share.usermember.UserMemberSelectDialog

@Keep
@ModuleEntrance
class BelmerexApplication : MdlLifeCycle {

    companion object {
        private val TAG:String = BelmerexApplication::class.java.simpleName
    }

    override fun onApplicationOnCreate(app: Application) {

    }

    /**
     * Delegates the decision to MdlBelmerex; the result is logged so routing of each schema can be
     * traced.
     */
    override fun shouldInterceptSchema(schema: Uri, ctx: Context): Boolean {
        val should = MdlBelmerex.shouldInterceptSchema(schema, ctx);
        Log.d(TAG, "shouldInterceptSchema=$should")
        return should
    }

    override fun onUserLogout() {
        Log.d(TAG, "用户注销，重置知识元Engine")
        // Resetting here means the next user to log in starts with a fresh engine.
        BelmerexMgr.resetEngine()
    }


    override fun showUserMemberSelect(context: AppCompatActivity,
                                      members: List<SwsUserMember>,
                                      listener: UserMemberSelectListener) {
        val df = UserMemberSelectDialog.newInstance(members, listener)
        // The tag is null, so this dialog cannot later be found by tag in the fragment manager.
        df.show(context.supportFragmentManager, null)
    }

}
