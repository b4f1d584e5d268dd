/*
 * Shows one enterprise growth record as a header (title, completion text, background image,
 * progress bar) above a vertical list of course cards. initViews starts a refresh, and the refresh
 * callback runs execRefreshRequest. That method fetches the data through GtaApi on apiScheduler. A
 * non-null result goes to renderDataResult, which fills the header and swaps the adapter's list. A
 * null result or an error ends in an empty-view message.
 */
package ucux.mdl.ygxy.study.home

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.app.R
import ucux.core.getFriendlyMessage
import ucux.core.content.net.base.apiScheduler
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.model.CourseRate2
import ucux.mdl.ygxy.model.EnterpriseGrow

/**
 * 成长路径界面
 */
@Deprecated("设计图已改，此界面不符合设计")
class StudyHomeGrowTabFragment : RefreshWithEmptyFragment() {
    /**
     * Built lazily on first access, which is in initRecyclerView; context!! throws if the fragment
     * is not attached at that moment.
     */
    private val mAdapter: QuickRecycleAdapter<CourseRate2, StudyHomePathVH> by lazy {
        object : QuickRecycleAdapter<CourseRate2, StudyHomePathVH>(context!!) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyHomePathVH {
                // The inflater comes from the adapter's own context mCtx. attachToRoot is false so
                // that the RecyclerView attaches the item itself.
                val inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.ygxy_home_tab_study_grow_path_item, parent, false)
                return StudyHomePathVH(view)
            }

            override fun onBindViewHolder(holder: StudyHomePathVH, position: Int) {
                holder.bindValue(getItem(position))
            }
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_home_tab_study_grow_fragment, container, false)
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = mAdapter
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        // Only pull-to-refresh is enabled, and each pull reruns execRefreshRequest.
        initOnlyRefresh { execRefreshRequest() }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // super.initViews runs first so the views exist before the refresh is started.
        startRefresh(50)
    }

    private fun execRefreshRequest() {
        // The subscription is handed to the base fragment through addSubscription rather than kept
        // here.
        addSubscription(GtaApi.getEnterpriseGrowth()
                .apiScheduler()
                .subscribe(object : ApiSubscriber<EnterpriseGrow?>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // The refresh is marked as failed.
                        finishRefresh(false)
                        // The error text replaces only an empty view that is already showing, so a
                        // list loaded earlier stays visible after a failed reload.
                        if (isEmptyViewShow()) {
                            showEmptyView("获取数据失败，下拉刷新重试\n${e.getFriendlyMessage()}")
                        }
                    }

                    override fun onNext(result: EnterpriseGrow?) {
                        super.onNext(result)
                        finishRefresh(true)
                        // A null body is treated as having no data, not as an error.
                        if (result == null) {
                            showEmptyView("暂无数据，下拉刷新重试")
                        } else {
                            renderDataResult(result)
                        }
                    }
                }))
    }

    private fun renderDataResult(data: EnterpriseGrow) {
        setHeaderValue(data)
        // replaceAll swaps the whole list, so each refresh drops the courses shown before.
        mAdapter.replaceAll(data.Courses)
    }

    private fun setHeaderValue(data: EnterpriseGrow) {
        // view is null if the fragment's view is gone when the response arrives. The header is
        // then skipped, but the adapter is still updated.
        view?.let { v ->
            val titleView = v.findViewById<TextView>(R.id.headerTitle)
            titleView.text = data.Title

            val processView = v.findViewById<TextView>(R.id.headerProcess)
            processView.text = data.CompleteRate

            val bgView = v.findViewById<ImageView>(R.id.headerBgImage)
            bgView.loadImageUrl(data.Thumb, Ygxy.imagePlaceholder)

            val bar = v.findViewById<ProgressBar>(R.id.progressBar)
            // Rate is used directly as the progress value, so it is read against the bar's own
            // max.
            bar.progress = data.Rate
        }
    }
}
