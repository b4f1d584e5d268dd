/*
 * Shows one course series as a collapsing header (title, subtitle, description, image and counts)
 * above a paged list of its courses. CourseSeriesPresenter is built from the series id in the
 * arguments; it loads data and calls back through the CourseSeriesView methods here. A refresh
 * replaces the adapter's list, and load-more appends to it. The render callbacks use mAdapter,
 * which is assigned only in initRecyclerView.
 */
package ucux.mdl.ygxy.study.course

import android.content.Context
import android.content.Intent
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
import halo.common.android.widget.ItemDecorationLinearColor
import ucux.app.R
import ucux.core.getFriendlyMessage
import ucux.core.integration.imageloader.v2.loadImageUrl
import halo.android.pig.app.FragmentContainerActivity
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.ygxy.GtaSchema
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.Course
import ucux.mdl.ygxy.model.CourseSeries

class CourseSeriesDetailFragment : RefreshWithEmptyFragment(), CourseSeriesView {

    /**
     * Built on first use. The id comes from the "id" query parameter of the schema string that
     * newArgs stores under extra_data; a missing parameter throws at the !!.
     */
    private val mPresenter: CourseSeriesPresenter by lazy {
        CourseSeriesPresenter(
                Uri.parse(arguments?.getString("extra_data")).getQueryParameter("id")!!.toLong(), this
        )
    }

    private lateinit var mAdapter: CourseAdapter

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_course_series_detail_fragment, container, false)
    }

    override fun initViews(view: View) {
        super.initViews(view)

        view.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                val headerLayout = view.findViewById<LinearLayout>(R.id.headerContentLayout)
                val appBarHeight = headerLayout.height
                // Fades the nav title in as the bar collapses. verticalOffset runs from 0
                // downward, so with a 300 px header an offset of -150 gives alpha 0.5 and -300
                // gives 1.
                val progress = Math.abs(verticalOffset.toFloat() / appBarHeight)
                view.findViewById<TextView>(R.id.navTitle).alpha = progress
            }
        })

        view.findViewById<ImageView>(R.id.navBack).setOnClickListener { this@CourseSeriesDetailFragment.activity?.finish() }

        startRefresh(50)
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        // The first lambda handles pull-to-refresh and the second handles load-more. Each
        // presenter call returns a subscription that subsDelegate keeps.
        this.initRefreshAndLoadMore({
            subsDelegate.addSubscription(
                    mPresenter.onRefresh()
            )
        }, {
            subsDelegate.addSubscription(
                    mPresenter.onLoadMore()
            )
        })
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(1, Ygxy.dividerColor))
        mAdapter = CourseAdapter(recyclerView.context, recyclerView)
        recyclerView.adapter = mAdapter
    }


    /**
     * When the series is null, or one of its fields is null, the matching text is left empty. Both
     * header images are given the same default background drawable.
     */
    override fun renderCourseSeries(data: CourseSeries?) {
        view?.let { it ->
            it.findViewById<TextView>(R.id.navTitle).text = data?.Title
            it.findViewById<TextView>(R.id.headerTitle).text = data?.Title
            it.findViewById<TextView>(R.id.headerSubTitle).text = data?.SubTitle
            it.findViewById<TextView>(R.id.headerDesc).text = data?.Desc
            it.findViewById<ImageView>(R.id.headerBgImage).loadImageUrl(data?.Thumb, R.drawable.gta_course_series_detail_bg)
            it.findViewById<ImageView>(R.id.fakeHeaderBgImage).loadImageUrl(data?.Thumb, R.drawable.gta_course_series_detail_bg)
            it.findViewById<TextView>(R.id.kcText).text = data?.Cnts
            it.findViewById<TextView>(R.id.ksText).text = data?.Hours
        }
    }

    override fun renderRefreshResult(results: List<Course>?) {
        mAdapter.replaceAll(results)
        // The check runs after the replacement, so the empty view appears only when no courses
        // remain once the refreshed results are in.
        if (mAdapter.isEmpty()) showEmptyView("无相关课程相信")
    }

    override fun renderLoadResult(results: List<Course>?) {
        mAdapter.addAll(results)
    }

    override fun renderLoadError(e: Throwable?) {
        AppUtil.showExceptionMsg(context!!, e)
    }

    override fun renderRefreshError(e: Throwable?) {
        // With nothing on screen, the error goes into the empty view so the user can pull to
        // retry. When courses are already shown, they stay and the error is only reported.
        if (mAdapter.isEmpty())
            showEmptyView("加载数据失败，下拉刷新重试。\n" + e.getFriendlyMessage())
        else
            AppUtil.showExceptionMsg(context!!, e)
    }

    companion object {
        // 启动参数：在extra_data中保存课程系列的schema
        @JvmStatic
        fun newArgs(id: Long) = Bundle().apply {
            // mPresenter later parses this schema string for the id, so both sides must agree on
            // the id parameter.
            putString("extra_data", GtaSchema.genCourseSeriesAction(id))
        }

        @JvmStatic
        fun newIntent(ctx: Context, id: Long): Intent {
            // Opens this fragment inside FragmentContainerActivity with the arguments built above.
            return FragmentContainerActivity.newIntent(ctx, CourseSeriesDetailFragment::class.java, newArgs(id))
        }
    }
}
