/*
 * Configures the shared mine-forum list screen for the user's own questions. It shows item
 * descriptions and offers a single delete entry on long press. It also sets the title and empty
 * tip, and it loads through a MyQuestionForumPresenter created on first access. Tapping an item
 * opens that item's reply list.
 */
package ucux.mdl.ygxy.forum.ui.user

import android.content.Context
import android.content.Intent

import halo.android.pig.app.FragmentContainerActivity
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyListFragment
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

class MineQuestionListFragment : BaseMineForumFragment() {
    companion object {
        @JvmStatic
        fun newIntent(ctx:Context): Intent {
            return FragmentContainerActivity.newIntent(ctx,MineQuestionListFragment::class.java)
        }
    }

    override val showAdapterItemDesc: Boolean = true
    override val longClickMenu: Array<String> = arrayOf("删除提问")

    override fun onItemClick(data: ForumVM) {
        startActivity(ForumReplyListFragment.newIntent(context!!,data.vmId))
    }
    override val navTitle: String? = "我的提问"
    override val emptyTip: String = "暂无提问"
    override val mPresenter: MineForumPresenter by lazy { MyQuestionForumPresenter(this) }
}
