/*
 * Lists app-level actions the core module calls without knowing how they are done. CoreApp
 * subclasses supply one through funcDelegate, and TryUI uses alertException to report caught UI
 * errors.
 */
package ucux.core.app

import android.content.Context
import android.support.v7.app.AppCompatActivity

import ucux.core.content.net.client.UserMemberSelectListener
import ucux.core.model.ScanEntity
import ucux.entity.content.ImageContent
import ucux.entity.sws.common.SwsUserMember

interface FuncDelegate {

    fun alertException(ctx: Context, e: Throwable)

    fun processSchema(ctx: Context, schema: String)

    fun openFile(context: Context, path: String)

    /**
     * url is nullable, so implementations must handle null.
     */
    fun resolveUrl(ctx: Context, url: String?)

    fun scanImage(ctx: Context, entity: ScanEntity)

    fun scanImage(ctx: Context, content: ImageContent)

    fun startDownloadApkActivity(ctx: Context, immediately: Boolean)

    fun showUserMemberSelect(
        context: AppCompatActivity,
        members: List<SwsUserMember>,
        listener: UserMemberSelectListener
    )
}
