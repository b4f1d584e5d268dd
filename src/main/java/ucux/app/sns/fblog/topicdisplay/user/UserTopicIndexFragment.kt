/*
 * Fragment listing one user's topics with pull-to-refresh and load-more. newInstance puts the user
 * id in the "extra_data" argument, and a lazily built UserTopicIndexPresenter reads it there.
 * Refresh and load-more requests are registered with subsDelegate, and load-more passes the
 * adapter's last topic id as the cursor. Results come back through renderRefreshResult, which
 * replaces the list, or renderLoadResult, which appends to it. Tapping a row opens that topic in
 * its room.
 */
package ucux.app.sns.fblog.topicdisplay.user

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.util.orDefault

import ucux.app.managers.uri.UriHelper
import ucux.app.sns.fblog.FblogUISupport
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.model.sns.fblog.TopicWithRoomDisplay

class UserTopicIndexFragment : RefreshWithEmptyFragment(), UserTopicIndexView {
    companion object {
        @JvmStatic
        fun newInstance(uid: Long): UserTopicIndexFragment {
            val f = UserTopicIndexFragment()
            val args = Bundle()
            args.putLong("extra_data", uid)
            f.arguments = args
            return f
        }


    }

    private val adapter by lazy { UserTopicIndexAdapter(this) }
    private val presenter by lazy {
        // Missing arguments give uid 0.
        val id = arguments?.getLong("extra_data").orDefault(0L)
        UserTopicIndexPresenter(id, this)
    }
    override val viewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()

    override val ctx: Context
        get() = context!!

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore(::onRefresh, ::onLoadMore)
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(
            FblogUISupport.createTopicItemDecoration(recyclerView.context)
        )
        recyclerView.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first page is loaded as soon as the view exists.
        startRefresh(50)
    }


    private fun onRefresh(layout: RefreshLayout) {
        subsDelegate.addSubscription(presenter.refreshRequest())
    }

    private fun onLoadMore(layout: RefreshLayout) {
        subsDelegate.addSubscription(presenter.loadRequest(adapter.minIdOfMinDate))
    }

    override fun renderRefreshResult(datas: List<TopicWithRoomDisplay>?) {
        adapter.replaceAll(datas)
    }

    override fun renderLoadResult(datas: List<TopicWithRoomDisplay>?) {
        // A null or empty page leaves the list as it is, unlike refresh, which hands whatever
        // arrives to replaceAll.
        if (!datas.isNullOrEmpty()) {
            adapter.addAll(datas)
        }
    }

    override fun onAdapterItemClick(view: View) {
        try {
            val position = recyclerView.getChildAdapterPosition(view)
            // A tapped view that no longer has an adapter position is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            val item = adapter.getItem(position)
            // Items whose topic or room id can't be resolved throw here and end up in the catch
            // below.
            val topicId = TopicWithRoomDisplay.getTopicIdFromRealEntity(item) ?: throw IllegalArgumentException("无法识别的数据类型")
            val roomId = TopicWithRoomDisplay.getRoomIdFromRealEntity(item) ?: throw IllegalArgumentException("无法识别的数据类型")
            UriHelper.viewTopic(context, topicId, roomId)
        } catch (ex: Throwable) {
            ex.printStackTrace()
            val act = activity
            // The message is shown only while the activity still exists and is not finishing.
            if (act != null && !act.isFinishing) {
                AppUtil.showExceptionMsg(act, ex)
            }
        }
    }
}
