/*
 * Callbacks a feature module implements to take part in application startup, schema routing and
 * logout handling.
 */
package ucux.core.app

import android.app.Application
import android.content.Context
import android.net.Uri
import android.support.v7.app.AppCompatActivity

import ucux.core.content.net.client.UserMemberSelectListener
import ucux.entity.sws.common.SwsUserMember

interface MdlLifeCycle {

    fun onApplicationOnCreate(app: Application)

    fun shouldInterceptSchema(schema: Uri, ctx: Context): Boolean

    fun onUserLogout()

    /**
     * The default body does nothing, so a module overrides it only when it offers member
     * selection.
     */
    fun showUserMemberSelect(
        context: AppCompatActivity,
        members: List<SwsUserMember>,
        listener: UserMemberSelectListener
    ) {
    }
}
