/*
 * Callback for the owner of a scene, reporting a deleted member together with related parent
 * members, which may be null.
 */
package ucux.app.activitys.contact.scene

import ucux.entity.relation.contact.Member

interface ContactMemberSceneView{
    fun onMemberDeleteSuccess(member:Member, relateParents:List<Member>?)
}
