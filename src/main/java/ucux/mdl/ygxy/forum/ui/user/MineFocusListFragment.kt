/*
 * Configures the shared mine-forum list screen for followed posts. It hides item descriptions and
 * sets the title, the empty tip and a one-entry long-press menu. Loading goes through a
 * MyFocusForumPresenter that is created on first access, a refresh starts once the view exists,
 * and tapping an item opens that item's reply list.
 */
package ucux.mdl.ygxy.forum.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import halo.android.pig.app.FragmentContainerActivity
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyListFragment
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

class MineFocusListFragment : BaseMineForumFragment(){
    override val showAdapterItemDesc: Boolean = false
    companion object {
        @JvmStatic
        fun newIntent(ctx: Context): Intent {
            return FragmentContainerActivity.newIntent(ctx, MineFocusListFragment::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startRefresh(50)
    }

    override fun onItemClick(data: ForumVM) {
        // context!! throws if the fragment is not attached when the tap arrives.
        startActivity(ForumReplyListFragment.newIntent(context!!,data.vmId))
    }

    override val longClickMenu: Array<String> by lazy { arrayOf("移除关注") }
    override val navTitle: String? = "我的关注"
    override val emptyTip: String = "暂无关注"
    override val mPresenter: MineForumPresenter by lazy { MyFocusForumPresenter(this) }
}
