/*
 * Implements a course search screen in which either a tapped guide tag or a launch argument sets
 * the keyword and then triggers a paged search. invokeSearchAction stores the keyword in
 * mPresenter, hides the guide layer and starts a refresh. The refresh and load-more callbacks ask
 * the presenter for a request and register the returned subscription with subsDelegate. The
 * presenter then reports back through the render and finish methods, which fill mAdapter or show
 * an empty view. mAdapter and mSearchLayer are lateinit, so initRecyclerView and initViews must
 * run before any search result or guide is rendered.
 */
package ucux.mdl.ygxy.study.course

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.zhy.view.flowlayout.FlowLayout

import halo.android.pig.app.FragmentContainerActivity
import halo.common.android.listener.LiteTextWatcher
import halo.common.android.widget.ItemDecorationLinearColor

import kotlin.jvm.JvmStatic

import ucux.app.R
import ucux.core.getFriendlyMessage
import ucux.core.app.CoreApp
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.search.ShareSearchFragment
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.Course

class CourseSearchFragment : ShareSearchFragment(), CourseView {
    /**
     * 搜索界面，历史及标签布局容器
     */
    private lateinit var mSearchLayer: LinearLayout

    /**
     * These become the view ids of the two guide groups, so the clear action can find the history
     * group again with findViewById.
     */
    private val ID_HISTROY = 1
    private val ID_HOT = 2

    /**
     * 列表适配器
     */
    private lateinit var mAdapter: CourseAdapter

    /**
     * 搜索引导标签布局间距
     */
    private val itemMargin =
            CoreApp.instance().resources.getDimensionPixelSize(R.dimen.search_guide_margin)

    /**
     * 获取表示(P层)
     */
    private val mPresenter by lazy { CourseSearchPresenter(this) }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?,
                                     savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_course_search_fragment, container, false)
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore(
                onRefresh = {
                    try {
                        // onRefresh throws when the keyword is empty; the catch turns that into a
                        // failed refresh instead of a crash.
                        val subscription = mPresenter.onRefresh()
                        subsDelegate.addSubscription(subscription)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        finishRefresh(false)
                    }
                },
                onLoadMore = {
                    try {
                        // Unlike refresh, the presenter does not check the keyword here; any
                        // exception while building the request still ends load-more as failed.
                        val subscription = mPresenter.onLoadMore()
                        subsDelegate.addSubscription(subscription)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        finishLoadMore(false)
                    }
                }
        )
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        with(recyclerView) {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.addItemDecoration(ItemDecorationLinearColor(
                    1,
                    Ygxy.dividerColor)
            )
            // Created here and used by every render method, so results must not arrive before this
            // runs.
            mAdapter = CourseAdapter(recyclerView.context, recyclerView)
            recyclerView.adapter = mAdapter
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        mSearchLayer = view.findViewById<View>(R.id.searchLayerGroup) as LinearLayout
        shareSearchEdit.addTextChangedListener(editTextWatcher)
        // This is the same key that newArgs writes. With a keyword, the search runs at once and
        // the guide is never built; without one, only the guide is shown.
        val text = arguments?.getString("extra_data")
        if (text.isNullOrEmpty()) {
            prepareSearchGuide()
        } else {
            onTagClick(text)
        }
    }

    companion object {
        /**
         * 构建传递参数
         */
        @JvmStatic
        fun newArgs(key: String? = null): Bundle? {
            // A null or empty key yields no arguments at all, so the screen opens on the search
            // guide.
            if (key.isNullOrEmpty()) {
                return null
            }
            return Bundle().apply {
                putString("extra_data", key)
            }
        }

        @JvmStatic
        fun newIntent(ctx: Context, key: String? = null): Intent {
            return FragmentContainerActivity.Builder(ctx, CourseSearchFragment::class.java)
                    .setStatusBarColor(Color.WHITE)
                    .setLightMode(true)
                    .setFragmentArgument(newArgs(key))
                    .build()
        }
    }

    /**
     * 准备好热门搜索&历史搜索
     */
    private fun prepareSearchGuide() {
        invokeMockSearchGuide()
    }

    private fun invokeMockSearchGuide() {
        // The clear action removes the history group from the view tree. showSearchGuide only
        // changes mSearchLayer's visibility, so the group does not come back.
        addSearchGuideLayout(ID_HISTROY, "搜索历史", listOf("税务", "个人税", "创业政策"), "清除记录") {
            val view = mSearchLayer.findViewById<View>(ID_HISTROY)
            (view.parent as? ViewGroup)?.removeView(view)
        }
        addSearchGuideLayout(ID_HOT, "热门搜索", listOf("法务", "企业税", "如何创业", "财商思维", "创业必修课"))
    }

    /**
     * 添加一组搜索引导标签布局
     */
    private fun addSearchGuideLayout(id: Int, title: String, guides: List<String>, moreText: String? = null, moreAction: (() -> Unit)? = null) {
        // An empty list adds nothing, not even the title.
        if (guides.isEmpty()) {
            return
        }
        // This throws if the fragment is not attached to a context.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.ygxy_course_search_guide_item, mSearchLayer, false)
        // Lets the clear action locate this group by ID_HISTROY later.
        view.id = id
        val titleView = view.findViewById<View>(com.coinsight.hxw.R.id.titleText) as TextView
        titleView.text = title
        // delText is only filled when moreText is given; otherwise it is left as inflated, and
        // without moreAction it has no click handler.
        if (!moreText.isNullOrEmpty()) {
            val delText = view.findViewById<View>(R.id.delText) as TextView
            with(delText) {
                text = moreText
                if (moreAction != null) setOnClickListener { moreAction() }
            }
        }
        val labelContainer = view.findViewById<View>(R.id.labelContainer) as FlowLayout
        for (guide in guides) {
            val tagView = createTagView(guide)
            labelContainer.addView(tagView)
        }
        mSearchLayer.addView(view)
    }

    private fun createTagView(content: String): View {
        val context = context!!
        with(TextView(context)) {
            textSize = 12f
            text = content
            setBackgroundResource(ucux.bl.R.drawable.tag_gray_slt)
            setOnClickListener(tagClick)

            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = itemMargin
            params.rightMargin = itemMargin
            layoutParams = params
            // Vertical padding is a third of the margin, using integer division: a margin of 10 px
            // gives 3 px at the top and bottom.
            setPadding(itemMargin, itemMargin / 3, itemMargin, itemMargin / 3)
            return this
        }
    }

    /**
     * 搜索引导某个标签点击事件
     */
    private val tagClick = View.OnClickListener { v ->
        if (v is TextView) {
            // The tag's visible text becomes the search keyword.
            onTagClick(v.text.toString())
        }
    }

    private fun onTagClick(content: String) {
        // Setting the text fires editTextWatcher. Because the text is not empty, the watcher does
        // not bring the guide back. The selection moves the cursor to the end of the text.
        shareSearchEdit.setText(content)
        shareSearchEdit.setSelection(content.length)
        //执行一次搜索
        invokeSearchAction(content)
    }

    private fun showSearchGuide() {
        mSearchLayer.visibility = View.VISIBLE
    }

    private fun hideSearchGuide() {
        mSearchLayer.visibility = View.GONE
    }

    override fun invokeSearchAction(content: String) {
        val currSearchText = mPresenter.currentSearchText
        // Repeating the current keyword does nothing, so tapping the same tag twice runs one
        // search. Because the presenter starts with an empty keyword, an empty first search is
        // also ignored.
        if (currSearchText == content) {
            return
        }
        mPresenter.currentSearchText = content
        println("invokeSearchAction $content")
        hideSearchGuide()
        // The keyword is stored before the refresh starts, so the presenter already has it when
        // the refresh asks for it.
        startRefresh(0)
    }

    override fun renderRefreshResult(results: List<Course>?) {
        mAdapter.replaceAll(results)
        // The empty message is shown only when the replaced list has no rows.
        if (mAdapter.isEmpty()) {
            showEmptyView("未搜索到相关课程信息")
        }
    }

    override fun renderRefreshError(e: Throwable?) {
        // With no rows, the error appears in the empty view; otherwise the existing rows stay and
        // the error is shown through AppUtil.
        if (mAdapter.isEmpty()) {
            showEmptyView("加载数据失败，下拉刷新重试。\n${e.getFriendlyMessage()}")
        } else {
            AppUtil.showExceptionMsg(context!!, e)
        }
    }

    override fun renderLoadResult(results: List<Course>?) {
        // Appends the new page after the rows already in the adapter.
        mAdapter.addAll(results)
    }

    override fun renderLoadError(e: Throwable?) {
        AppUtil.showExceptionMsg(context!!, e)
    }

    /**
     * 输入框清空时显示搜索引导
     */
    private val editTextWatcher = object : LiteTextWatcher() {
        // The guide returns only when the empty view is showing and the box has been cleared;
        // clearing text over a results list leaves the guide hidden. currentSearchText is not
        // reset, so searching the same keyword again is skipped.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                if (isEmptyViewShow()) {
                    val currentTag = shareSearchEdit.text.toString()
                    if (currentTag.isEmpty()) {
                        showSearchGuide()
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
