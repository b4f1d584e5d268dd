/*
 * Builds a course series detail screen with a collapsing header and a list of sub-series. The
 * fragment arguments hold a schema string under "extra_data". `mPresenter` parses that string as a
 * URI, reads its `id` and `type` query parameters and builds a `CourseSeriesPresenterV2`. A
 * pull-to-refresh calls the presenter's `onRefresh`, which calls back `renderCourseSeries` for the
 * header and then `renderListResult` or `renderRefreshError`. `mAdapter` is assigned only in
 * `initRecyclerView`, so those callbacks rely on it having run first.
 */
package ucux.mdl.ygxy.study.course

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.android.pig.app.FragmentContainerActivity

import ucux.app.R
import ucux.app.v4.infoflow.InfoFlowAdapter
import ucux.app.v4.infoflow.InfoFlowItemDecoration
import ucux.core.getFriendlyMessage
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.ygxy.GtaSchema
import ucux.mdl.ygxy.model.CourseSeriesDetail

class CourseSeriesDetailFragmentV2:RefreshWithEmptyFragment(), CourseSeriesViewV2 {

    companion object {

        /**
         * Puts the schema into the fragment arguments and opens this fragment in a
         * `FragmentContainerActivity` with light mode and a white status bar.
         */
        @JvmStatic
        fun newIntent(ctx: Context, schema: String): Intent {
            return FragmentContainerActivity.Builder(ctx, CourseSeriesDetailFragmentV2::class.java)
                    .setFragmentArgument(newArgs(schema))
                    .setLightMode(true)
                    .setStatusBarColor(Color.WHITE)
                    .build()
        }

        @JvmStatic
        fun newArgs(action: String): Bundle {
            val args = Bundle()
            // `mPresenter` reads the schema back from this key.
            args.putString("extra_data", action)
            return args
        }

        /**
         * Builds the schema from the id and type with `GtaSchema`, so `mPresenter` can later parse
         * them back out as query parameters.
         */
        @JvmStatic
        fun newArgs(id: String, type: String): Bundle {
            val action = GtaSchema.genCourseSeriesDetailAction(id, type)
            return newArgs(action)
        }
    }

    private lateinit var mAdapter: InfoFlowAdapter

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ygxy_course_series_detail_fragment_v2, container, false)
        return view
    }

    override fun initViews(view: View){
        super.initViews(view)

        // Fade in the nav title and background as the header collapses
        view.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object :AppBarLayout.OnOffsetChangedListener{
            override fun onOffsetChanged(layout: AppBarLayout?, i: Int) {
                val headerContentLayout = view.findViewById<LinearLayout>(R.id.headerContentLayout)
                // The offset `i` is 0 when the header is fully expanded and grows more negative as
                // it collapses. For example, `i` = -150 with a header height of 300 gives alpha
                // 0.5.
                val alpha = Math.abs(i.toFloat()/headerContentLayout.height)
                view.findViewById<TextView>(R.id.navTitle).alpha = alpha
                view.findViewById<View>(R.id.navBg).alpha = alpha
            }
        })

        view.findViewById<ImageView>(R.id.navBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                activity?.finish()
            }
        })

        // Starts the first load once the views are wired, so the header and list fill without a
        // manual pull.
        startRefresh(50)
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        // Only pull-to-refresh is set up. Each refresh's subscription is registered with
        // `subsDelegate`.
        super.initOnlyRefresh { subsDelegate.addSubscription(mPresenter.onRefresh()) }
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        mAdapter = InfoFlowAdapter(recyclerView.context)
        // The decoration takes the adapter through its `ExamineItemDecoration` type.
        recyclerView.addItemDecoration(InfoFlowItemDecoration(mAdapter as InfoFlowItemDecoration.ExamineItemDecoration))
        recyclerView.adapter = mAdapter
    }

    override fun renderCourseSeries(data: CourseSeriesDetail?) {
        // If the view is already gone when the response arrives, nothing is rendered. A null
        // `data` sets every field to empty text.
        getView()?.run {
            findViewById<TextView>(R.id.navTitle).text = data?.Title
            findViewById<TextView>(R.id.headerTitle).text = data?.Title
            findViewById<TextView>(R.id.headerDesc).text = data?.SubTitle
            findViewById<TextView>(R.id.kcText).text = data?.CourseCnts
            findViewById<TextView>(R.id.ksText).text = data?.ChapterCnts
        }
    }

    override fun renderListResult(results: List<CourseSubSeriesDetailVM>?) {
        // The empty view is shown only when the adapter holds no items after the replace.
        mAdapter.replaceAll(results)
        if(mAdapter.isEmpty())
            showEmptyView("无相关课程相信")
    }

    override fun renderRefreshError(e: Throwable?) {
        // With nothing listed, the error and its friendly message take the place of the content.
        // Otherwise the existing items stay and the exception is shown as a message.
        if(mAdapter.isEmpty())
            showEmptyView("加载数据失败，下拉刷新重试。\n${e.getFriendlyMessage()}")
        else
            AppUtil.showExceptionMsg(context!!, e)
    }

    /**
     * Built on first use. A missing `id` or `type` parameter becomes an empty string.
     */
    private val mPresenter: CourseSeriesPresenterV2 by lazy {
        val bundle = arguments
        val pair = Uri.parse(bundle?.getString("extra_data")).run {
            val id = getQueryParameter("id") ?: ""
            val type = getQueryParameter("type") ?: ""
            id to type
        }
        CourseSeriesPresenterV2(pair.first, pair.second, this)
    }

}
