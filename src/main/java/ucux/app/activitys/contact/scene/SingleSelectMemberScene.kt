/*
 * Single-select member scene: tapping a member returns it as JSON under "extra_data" with
 * RESULT_OK and closes the activity. The back button stays visible, the more button is hidden and
 * the adapter runs in Normal state.
 */
package ucux.app.activitys.contact.scene

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView

import com.fenrovio.integration.converter.toJson

import ucux.app.contact.ContactAdapter
import ucux.entity.relation.contact.Member

class SingleSelectMemberScene : MemberScene() {

    override fun onMemberClick(ctx: FragmentActivity, member: Member, view: View) {
        val intent = Intent().apply {
            this.putExtra("extra_data", toJson(member))
        }
        // The result must be set before finish so the calling screen receives the chosen member.
        ctx.setResult(Activity.RESULT_OK, intent)
        ctx.finish()
    }

    override fun renderNavBack(navBack: View) {
        navBack.visibility = View.VISIBLE
    }

    override fun renderNavMore(navMore: TextView) {
        navMore.visibility = View.GONE
    }


    override val sceneType: Int
        get() = 1

    override val adapterState: ContactAdapter.AdapterState
        get() = ContactAdapter.AdapterState.Normal
}
