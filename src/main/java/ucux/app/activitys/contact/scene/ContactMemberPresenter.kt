/*
 * Holds a context, a group ID and a ContactMemberSceneView, and declares no behavior.
 */
package ucux.app.activitys.contact.scene

import android.content.Context

class ContactMemberPresenter(
    val ctx: Context,
    val gid: Long,
    val view:ContactMemberSceneView
)
