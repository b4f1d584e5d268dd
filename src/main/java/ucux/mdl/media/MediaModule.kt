/*
 * Module entry that, on application creation, keeps the Application and initialises screen casting
 * before any cast object is made; it claims no schema, does nothing on logout and passes member
 * selection straight to the interface's default.
 */
package ucux.mdl.media

import android.app.Application
import android.content.Context
import android.net.Uri
import android.support.annotation.Keep
import android.support.v7.app.AppCompatActivity

import ucux.core.ModuleEntrance
import ucux.core.app.MdlLifeCycle
import ucux.core.content.net.client.UserMemberSelectListener
import ucux.entity.sws.common.SwsUserMember
import ucux.mdl.media.post.screencast.ScreenCastManager

/**
 * 媒体模块入口
 */
@Keep
@ModuleEntrance
class MediaModule : MdlLifeCycle {
    private var mApp: Application? = null

    override fun onApplicationOnCreate(app: Application) {
        mApp = app
        ScreenCastManager.init(app)
    }

    override fun shouldInterceptSchema(schema: Uri, ctx: Context): Boolean {
        // Every schema gets false, so this module never claims one.
        return false
    }

    override fun onUserLogout() = Unit

    override fun showUserMemberSelect(context: AppCompatActivity, members: List<SwsUserMember>, listener: UserMemberSelectListener) {
        super.showUserMemberSelect(context, members, listener)
    }
}
