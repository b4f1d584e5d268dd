/*
 * Shows the user's favorites in a pull-to-refresh, pageable list, with a panel of user tags that
 * picks which tag the presenter focuses on. The fragment is the view driven by
 * AlbumFavoritePresenter: initViews wires the tag panel, list, adapter and refresh callbacks, then
 * starts the first refresh and the tag request. The presenter answers through the render, replace,
 * add and finish callbacks, which all write into the shared adapter and refreshLayout. Whether the
 * tag panel is expanded is stored as a view tag on tagExpandMenu under R.id.tag_data, and
 * setTagValues both reads and rewrites it.
 */
package ucux.app.activitys.album.favorite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import halo.common.android.adapter.RecyclerAdapterWrapper
import halo.common.android.util.dip
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.orDefault
import halo.common.util.orDefaultIfNullOrEmpty
import self.lucio.component.ui.flowlayout.FlowLayout
import ucux.app.R
import ucux.app.utils.AppUtil
import ucux.app.v4.activitys.user.mine.favorite.FavoriteAdapter
import ucux.core.getFriendlyMessage
import ucux.core.widget.AppViewFactory
import ucux.entity.common.Favorite
import ucux.entity.relation.user.UserTag
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.app.printDebug

class AlbumFavoriteListFragment : UxFragment(), AlbumFavoriteView {

    companion object {
        fun newInstance(): AlbumFavoriteListFragment {
            return AlbumFavoriteListFragment()
        }
    }

    private lateinit var tagPanel: View
    private lateinit var tagLayout: FlowLayout
    private lateinit var tagExpandMenu: TextView
    private lateinit var tagLayoutMgr: AlbumTagMgr
    internal lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapterWrapper: RecyclerAdapterWrapper
    private var mTags: List<UserTag>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 1000 reloads the tags through the presenter; any
        // other result is ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == 1000) {
            presenter.reloadUserTagDB()
        }
    }

    override fun renderFavoriteDeleteSuccess(favorite: Favorite) {
        // The deleted item is dropped from the adapter in place, without a reload.
        adapter.remove(favorite)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_album_favorite_list, container, false)
    }

    override fun initViews(view: View) {
        tagPanel = view.findViewById(R.id.tagPanel)
        tagLayout = view.findViewById(R.id.tagLayout)
        // The focus tag is passed on even when it is null, but only a non-null tag starts a
        // refresh, so clearing the selection leaves the current list until the next refresh.
        tagLayoutMgr = AlbumTagMgr(tagLayout, object : AlbumTagMgr.CallBack {
            override fun onUserTagSelected(data: UserTag?) {
                presenter.setCurrentFocusTag(data)
                if(data != null)
                    refreshLayout.autoRefresh(1)
            }
        })
        tagExpandMenu = view.findViewById(R.id.expandMenu)
        tagExpandMenu.setOnClickListener(AlbumFavoriteListClickListener(::onTagExpandClick))

        recyclerView = view.findViewById(R.id.refreshRecycler)
        refreshLayout = view.findViewById(R.id.refreshLayout)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(activity?.dip(8).orDefault(),
                context!!.resources.getColor(R.color.divider_gray), 0, false, false))

        val emptyTv = AppViewFactory.createEmptyTextView(context!!, recyclerView).apply {
            text = "还没有任何收藏，赶快去收藏吧~"
        }

        // This is the first access to the lazy adapter, which needs a non-null context.
        adapterWrapper = RecyclerAdapterWrapper(adapter).setEmptyView(emptyTv)
        recyclerView.adapter = adapterWrapper
        refreshLayout.setOnRefreshListener(AlbumFavoriteListRefreshListener(::onRefresh))
        refreshLayout.setOnLoadmoreListener(AlbumFavoriteListLoadmoreListener(::onLoadMore))

        // Starts the first load after a 150 ms delay, which goes through onRefresh to
        // presenter.refresh; the tag request below runs alongside it.
        refreshLayout.autoRefresh(150)

        subsDelegate.addSubscription(presenter.getUserTags())
    }

    private fun onTagExpandClick(view: View?) {
        val onError = AlbumFavoriteListTagExpandErrorHandler(this)
        try {
            // The expanded flag is flipped and setTagValues redraws the panel. For example, with 8
            // tags and the flag false, a click stores true and all 8 tags are shown.
            val expand = ((tagExpandMenu.getTag(R.id.tag_data) as? Boolean).orDefault())
            tagExpandMenu.setTag(R.id.tag_data, !expand)
            setTagValues()
        } catch (e: Throwable) {
            onError(e)
        }
    }

    private val adapter by lazy { FavoriteAdapter(context!!, listener = favItemListener) }

    private fun onRefresh(layout: RefreshLayout?) {
        subsDelegate.addSubscription(presenter.refresh())
    }

    private fun onLoadMore(layout: RefreshLayout?) {
        subsDelegate.addSubscription(presenter.loadMore())
    }

    override fun finishRefresh() {
        // 加载完成
        refreshLayout.finishRefresh()
    }

    override fun finishLoadMore() {
        // 加载完成
        refreshLayout.finishLoadmore()
    }

    override fun renderUserTags(tags: List<UserTag>?) {
        mTags = tags
        // An empty or null list hides the whole panel but leaves the expanded flag as it was.
        if(tags.isNullOrEmpty()) {
            tagPanel.visibility = View.GONE
        } else {
            tagPanel.visibility = View.VISIBLE
            setTagValues()
        }
    }

    private fun setTagValues() {
        // If no tags have arrived yet, nothing changes, including the visibility of the expand
        // menu.
        mTags?.let { datas ->
            if(datas.size > 5) {
                tagExpandMenu.visibility = View.VISIBLE
            } else {
                tagExpandMenu.visibility = View.GONE
            }
            val tagsIsExpand = (tagExpandMenu.getTag(R.id.tag_data) as? Boolean).orDefault()
            // Five or fewer tags are always shown in full and the flag is forced to true. If a
            // later reload brings, say, 7 tags, the panel therefore starts out expanded.
            if (tagsIsExpand || datas.size <= 5) {
                tagLayoutMgr.setDataList(datas, presenter.focusTag)
                tagExpandMenu.setTag(R.id.tag_data, true)
                tagExpandMenu.text = "收起 ↑"
            } else {
                // Collapsed mode shows only the first five tags. The other tags stay in mTags, so
                // expanding again needs no new request.
                tagLayoutMgr.setDataList(datas.subList(0, 5), presenter.focusTag)
                tagExpandMenu.setTag(R.id.tag_data, false)
                tagExpandMenu.text = "更多 ↓"
            }
        }
    }

    override fun requestUserTagError(e: Throwable?) {
        e?.printStackTrace()
        // A failed tag request is only logged; the panel keeps whatever it showed before.
        printDebug("${e.getFriendlyMessage().orDefaultIfNullOrEmpty("获取UserTag失败")}", AlbumFavoriteListFragment::class.java.simpleName)
    }

    override fun replaceFavoriteResult(datas: List<Favorite>?, hasMore: Boolean) {
        adapter.replaceAll(datas)
        // When hasMore is false, load-more is switched off; the next replace or add sets it again
        // from its own hasMore.
        refreshLayout.setLoadmoreFinished(!hasMore)
    }

    override fun addFavoriteResult(datas: List<Favorite>?, hasMore: Boolean) {
        adapter.addAll(datas)
        refreshLayout.setLoadmoreFinished(!hasMore)
    }

    override fun requestFavoriteError(e: Throwable?) {
        e?.printStackTrace()
        AppUtil.showTostMsg(context, e?.getFriendlyMessage())
    }

    /**
     * Created on first use, bound to this fragment as its view.
     */
    internal val presenter by lazy { AlbumFavoritePresenter(this) }

    private val favItemListener = AlbumFavoriteListItemListener(this)
}
