/*
 * Shows the info flow list for one tab, with a pull-to-refresh list, an optional title bar and an
 * empty view for no data or errors. The tab id comes from the fragment arguments and is passed to
 * a lazily built presenter. Each refresh subscribes to the presenter's request, which calls back
 * renderInfoFlowTitleBar and then renderInfoFlowRequestSuccess, or renderInfoFlowRequestError.
 * Banner view holders currently on screen start turning in onResume and stop in onStop.
 */
package ucux.app.v4.infoflow

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.util.dip
import halo.common.util.orDefault

import ucux.app.R
import ucux.app.v4.infoflow.viewholder.BaseBannerVH
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.core.getFriendlyMessage
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.core.app.CoreApp
import ucux.lib.config.ProductFlavor
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment

/**
 *  信息流列表
 */
class InfoFlowFragment : RefreshWithEmptyFragment(), InfoFlowView {
    /**
     * Built on first use with context!!, so it must not be touched before the fragment is
     * attached; initRecyclerView is its first user here.
     */
    private val mAdapter: InfoFlowAdapter by lazy {
        InfoFlowAdapter(context!!)
    }

    /**
     * If the arguments lack the tab id, the value from orDefault is used as the id.
     */
    private val mPresenter: InfoFlowPresenter by lazy {
        InfoFlowPresenter(arguments?.getLong(KEY_TAB_ID).orDefault(), this)
    }

    /**
     * These are assigned in initViews, so renderInfoFlowTitleBar must not run before initViews or
     * it throws on the uninitialized properties.
     */
    private lateinit var mStatusBar: View
    private lateinit var mNavBar: View
    private lateinit var mNavTitle: TextView
    private lateinit var mNavMore: ImageView

    companion object {
        private const val KEY_TAB_ID = "TAB_ID"

        @JvmStatic
        fun newArgs(tabId: Long): Bundle {
            val args = Bundle()
            args.putLong(KEY_TAB_ID, tabId)
            return args
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.info_flow_fragment_list, container, false)
    }


    override fun initViews(view: View) {
        super.initViews(view)

        // Both bars start INVISIBLE and stay that way until the first title bar render sets them
        // to GONE or VISIBLE.
        mStatusBar = view.findViewById(R.id.fake_status_bar)
        mStatusBar.visibility = View.INVISIBLE

        mNavBar = view.findViewById(R.id.navBar)
        mNavBar.visibility = View.INVISIBLE
        mNavTitle = view.findViewById(R.id.navTitle)
        // 重置, 隐藏返回按钮
        view.findViewById<View>(R.id.navBack).visibility = View.GONE
        mNavMore = view.findViewById(R.id.navMore)

        // Asks for a refresh as soon as the views exist, so the list loads without the user
        // pulling.
        startRefresh(50)
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initOnlyRefresh {
            // Each pull starts a new request, and its Subscription is handed to addSubscription.
            addSubscription(mPresenter.getInfoFlow())
        }
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(InfoFlowItemDecoration(mAdapter))
        recyclerView.adapter = mAdapter

        // Adds 10dp of top padding, and turning off clipToPadding lets items scroll through that
        // padding instead of being cut off at it.
        recyclerView.setPadding(recyclerView.paddingLeft, dip(recyclerView.context, 10)
                , recyclerView.paddingRight, recyclerView.paddingBottom)
        recyclerView.clipToPadding = false
    }

    override fun renderInfoFlowTitleBar(data: InfoFlowUIData?) {
        val colorBg = data?.BackgroundColor.orDefault(Color.WHITE)
        refreshLayout.setBackgroundColor(colorBg)
        // && binds tighter than ||, so the bars hide only when data is null or both Title and
        // RightIcon are empty; a title with no icon still shows the bar, with the more button
        // hidden.
        if(data == null
                || data.Title.isNullOrEmpty()
                && data.RightIcon.isNullOrEmpty()){
            mNavBar.visibility = View.GONE
            mStatusBar.visibility = View.GONE
            return
        }

        val colorNavBar: Int
        val colorNavTitle: Int
        if(ProductFlavor.isYgxy){
            colorNavBar = Color.WHITE
            colorNavTitle = context!!.resources.getColor(R.color.black_text)
        }else{
            colorNavBar = context!!.resources.getColor(R.color.skin_color_primary)
            colorNavTitle = Color.WHITE
        }

        mStatusBar.visibility = View.VISIBLE
        mStatusBar.setBackgroundColor(colorNavBar)

        mNavBar.visibility = View.VISIBLE
        mNavBar.setBackgroundColor(colorNavBar)
        mNavTitle.text = data.Title
        mNavTitle.setTextColor(colorNavTitle)
        if(data.RightIcon.isNullOrEmpty()){
            mNavMore.visibility = View.GONE
        }else{
            mNavMore.visibility = View.VISIBLE
            mNavMore.loadImageUrl(data.RightIcon, R.drawable.ic_more)
            // The click listener is set only when RightAction is non-empty.
            if(!data.RightAction.isNullOrEmpty()){
                mNavMore.setOnClickListener {
                    CoreApp.instance().funcDelegate.resolveUrl(mNavMore.context!!, data.RightAction)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Only children that are currently laid out are visited; with no children the range is
            // empty. Any error here is caught and ignored.
            for (i in 0..recyclerView.childCount-1) {
                val child = recyclerView.getChildAt(i)
                val vh = recyclerView.getChildViewHolder(child)
                if(vh is BaseBannerVH){
                    vh.startTurning()
                    Log.d("Banner", "onResume-startTurning")
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Counterpart of onResume: stops banners that are still attached so they do not keep turning
     * while the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()
        try {
            for (i in 0..recyclerView.childCount-1) {
                val child = recyclerView.getChildAt(i)
                val vh = recyclerView.getChildViewHolder(child)
                if(vh is BaseBannerVH){
                    vh.stopTurning()
                    Log.d("Banner", "onStop-stopTurning")
                }
            }
        } catch (e: Throwable) {
        }
    }

    override fun renderInfoFlowRequestLoading() {

    }

    override fun renderInfoFlowRequestSuccess(results: List<BaseTempleVM>) {
        finishRefresh(true)

        // The list is replaced first, so the itemCount check sees the new results.
        mAdapter.replaceAll(results)
        if (mAdapter.itemCount <= 0) {
            showEmptyView("无数据，请下拉刷新重试")
        } else {
            hideEmptyView()
        }
    }

    override fun renderInfoFlowRequestError(e: Throwable?) {
        // The message is shown in the empty view together with the error's friendly text.
        showEmptyView("加载失败，下拉刷新重试.\n${e.getFriendlyMessage()}")
        finishRefresh(false)
    }

}
