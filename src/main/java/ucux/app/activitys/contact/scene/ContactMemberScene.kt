/*
 * Plain member-browsing scene with type 0: it hides the nav "more" button, shows back, uses the
 * Normal adapter state and enables long-click. Both click and long-click go to a shared
 * MemberSceneShare helper, and only after mDependentView has been set.
 */
package ucux.app.activitys.contact.scene

import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView

import ucux.app.contact.ContactAdapter
import ucux.entity.relation.contact.Member

class ContactMemberScene(): MemberScene() {


    override fun renderNavMore(navMore: TextView) {
        navMore.visibility = View.GONE;
    }

    override fun renderNavBack(navBack: View) {
        navBack.visibility = View.VISIBLE
    }

    override val sceneType: Int = 0

    override val adapterState: ContactAdapter.AdapterState = ContactAdapter.AdapterState.Normal

    override fun onMemberClick(ctx:FragmentActivity, member: Member,view:View) {
        // The view isn't passed on; a null mDependentView just makes the click a no-op.
        val deDeleteView = mDependentView;
        if (deDeleteView != null) {
            shareCode.onMemberClick(ctx,member)
        }
    }

    override fun onMemberLongClick(ctx:FragmentActivity,member: Member) {
        // A local copy is needed because a mutable property can't be smart-cast to non-null.
        val deDeleteView = mDependentView;
        if (deDeleteView != null) {
            shareCode.onMemberLongClick(ctx,gid,member,deDeleteView)
        }
    }

    override val enableMemberLongClick: Boolean
        get() = true

    /**
     * Receives member-deletion callbacks; until it is set, clicks and long-clicks are ignored.
     */
    var mDependentView: ContactMemberSceneView? = null;
    val  shareCode:MemberSceneShare = MemberSceneShare()

}
