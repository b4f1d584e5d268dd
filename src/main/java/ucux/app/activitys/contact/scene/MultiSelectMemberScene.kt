/*
 * Multi-select member scene: tapping a row toggles its checkbox instead of opening anything. The
 * adapter runs in Edit state, the back button is hidden and the more button shows a confirm label.
 */
package ucux.app.activitys.contact.scene

import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView

import ucux.app.contact.ContactAdapter
import ucux.entity.relation.contact.Member

class MultiSelectMemberScene : MemberScene() {

    override fun onMemberClick(ctx: FragmentActivity, member: Member, view: View) {
        val tag = view.tag
        // Rows whose tag is not a ContactAdapter.ViewHolder ignore the tap.
        val holder = if (tag is ContactAdapter.ViewHolder) tag else null

        holder?.mCheckBox?.performClick()
    }

    override fun renderNavBack(navBack: View) {
        navBack.visibility = View.GONE
    }

    override fun renderNavMore(navMore: TextView) {
        navMore.visibility = View.VISIBLE
        navMore.text = "确定"
    }

    override val sceneType: Int
        get() = 2

    override val adapterState: ContactAdapter.AdapterState
        get() = ContactAdapter.AdapterState.Edit
}
