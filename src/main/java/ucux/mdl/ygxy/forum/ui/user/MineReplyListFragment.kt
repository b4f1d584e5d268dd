/*
 * Sets up the shared personal forum list to show the user's own replies. It supplies a reply
 * presenter, a title, an empty-list message and one long-press menu entry, turns item descriptions
 * on, and opens reply details when an item is tapped.
 */
package ucux.mdl.ygxy.forum.ui.user

import android.content.Context
import android.content.Intent

import kotlin.jvm.JvmStatic

import halo.android.pig.app.FragmentContainerActivity
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyDetailFragment
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

class MineReplyListFragment : BaseMineForumFragment() {

    override val longClickMenu: Array<String> = arrayOf("删除")

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context): Intent {
            return FragmentContainerActivity.newIntent(ctx, MineReplyListFragment::class.java)
        }
    }

    /**
     * Built on first access and given this fragment as its view.
     */
    override  val mPresenter by lazy { MyReplyForumPresenter(this) }

    override val navTitle: String? = "我的回答"

    override val showAdapterItemDesc = true

    override val emptyTip: String = "无回答信息"

    override fun onItemClick(data: ForumVM) {
        // Passes the item's vmPid and vmId, and context!! throws if the fragment is not attached
        // at the time of the tap.
        startActivity(ForumReplyDetailFragment.newIntent(context!!, data.vmPid, data.vmId))
    }
}
