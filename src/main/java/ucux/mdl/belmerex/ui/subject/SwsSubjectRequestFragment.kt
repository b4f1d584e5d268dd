/*
 * Shows a refreshable, pageable list of courses from which the user picks one, and hides itself
 * once a choice is made or back is pressed. The presenter loads each page and calls back into the
 * two render methods, which replace the adapter's contents on refresh or append them on load-more.
 * Tapping a row hands that course to the host's selection listener, which is captured on attach
 * and dropped on detach. The header's "create new course" button opens a creation screen, and a
 * course returned with an OK result is inserted at the top of the list.
 */
package ucux.mdl.belmerex.ui.subject

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.widget.ItemDecorationLinearColor

import ucux.core.app.CoreApp
import ucux.mdl.common.widget.listtitle.ListTitleVH
import ucux.mdl.common.widget.refresh.RefreshFragment
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.subject.detl.SwsCourseDetlBaseActivity
import ucux.mdl.belmerex.ui.subject.home.SwsCourseListPresenter
import ucux.mdl.belmerex.ui.subject.home.SwsCourseListView
import ucux.mdl.belmerex.viewmodel.course.SwsCourseVM

/**
 * 选择课程
 */
class SwsSubjectRequestFragment : RefreshFragment(), View.OnClickListener, SwsCourseListView {

    /**
     * Request code that onActivityResult uses to recognise the result of the create-course screen.
     */
    private val _REQUEST_CODE_CREATE_COURSE = 1
    private var mCallBack: OnCourseSelectResultListener? = null

    override fun onAttach(ctx: Context?) {
        super.onAttach(ctx)
        // The listener is set only when the host context implements it; otherwise picking a row
        // just hides the fragment.
        if (ctx != null && ctx is OnCourseSelectResultListener) {
            mCallBack = ctx
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to an activity it has left.
        mCallBack = null
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_subject_request, container, false);
    }

    private val adapter by lazy {
        // Built lazily on first access, which needs the fragment's context to be non-null; the
        // adapter also serves as the click listener for every row.
        object : QuickRecycleAdapter<SwsCourseVM, ListTitleVH>(this.context!!), View.OnClickListener {
            override fun onClick(v: View) {
                if (this@SwsSubjectRequestFragment.context != null) {
                    try {
                        // The row index comes from the tapped view's adapter position; any
                        // exception from the lookup or the callback is shown through
                        // alertException instead of crashing.
                        val position = this@SwsSubjectRequestFragment.recyclerView.getChildAdapterPosition(v)
                        val courseVM = getItem(position);
                        mCallBack?.onCourseSelectResult(courseVM)
                        // The listener is notified before the fragment hides itself.
                        hideSelf()
                    } catch (ex: Exception) {
                        CoreApp.instance().funcDelegate.alertException(this@SwsSubjectRequestFragment.context!!, ex)
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListTitleVH {
                val vh = ListTitleVH(this@SwsSubjectRequestFragment.context!!, parent)
                vh.setOnClickListener(this)
                return vh
            }

            override fun onBindViewHolder(holder: ListTitleVH, position: Int) {
                holder.bindData(getItem(position))
            }
        }
    }

    override fun renderRefreshCourseDataListResult(dataList: List<SwsCourseVM>?) {
        // A refresh replaces the whole list with the new first page.
        adapter.replaceAll(dataList)
    }

    override fun renderLoadCourseDataListResult(dataList: List<SwsCourseVM>?) {
        // A null or empty page leaves the current list unchanged.
        if (dataList?.any() ?: false) {
            adapter.addAll(dataList)
        }
    }

    /**
     * Created on first use, normally the first refresh, with this fragment as the view it reports
     * back to.
     */
    internal val presenter by lazy { SwsCourseListPresenter(this) }

    override fun initViews(view: View) {
        super.initViews(view)
        view.findViewById<View>(R.id.navBack).setOnClickListener(this);
        view.findViewById<TextView>(R.id.navMore).apply {
            text = "创建新课程"
            setOnClickListener(this@SwsSubjectRequestFragment)
        }
        view.findViewById<TextView>(R.id.navTitle).text="选择课程"
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        // Pull-to-refresh calls presenter.onRefresh and scrolling to the end calls
        // presenter.onLoadMore.
        initRefreshAndLoadMore({ presenter.onRefresh() }, { presenter.onLoadMore() })
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@SwsSubjectRequestFragment.context)
            addItemDecoration(ItemDecorationLinearColor(1, this@SwsSubjectRequestFragment.resources.getColor(R.color.divider_gray), 0, false, false))
            adapter = this@SwsSubjectRequestFragment.adapter
        }
        // The adapter is attached before this line, so the refresh it starts automatically has a
        // list to fill without the user pulling.
        refreshLayout.autoRefresh(50);
    }

    /**
     * Handles only the header buttons; row taps go through the adapter's own listener.
     */
    override fun onClick(v: View?) {
        if (this@SwsSubjectRequestFragment.context != null) {
            try {
                when (v?.id) {
                    R.id.navBack -> {
                        hideSelf();
                    }
                    R.id.navMore -> {
                        startActivityForResult(
                                SwsCourseDetlBaseActivity.SwsSubjectDetl.newCreateIntent(this@SwsSubjectRequestFragment.context!!)
                                , _REQUEST_CODE_CREATE_COURSE);
                    }
                }
            } catch (ex: Exception) {
                CoreApp.instance().funcDelegate.alertException(this@SwsSubjectRequestFragment.context!!, ex)
            }

        }
    }

    private fun hideSelf() {
        // Hiding keeps the fragment and its loaded list for reuse; the null-safe chain does
        // nothing once there is no activity.
        activity?.supportFragmentManager?.beginTransaction()?.hide(this)?.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled creation, are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                try {
                    when (requestCode) {
                        _REQUEST_CODE_CREATE_COURSE -> {
                            val course = SwsCourseDetlBaseActivity.SwsSubjectDetl.resolveToSwsCourseVM(data)
                            if (course != null) {
                                // Index 0 puts the newly created course first; a null result adds
                                // nothing.
                                adapter.add(course, 0)
                            }
                        }
                    }
                } catch (t: Throwable) {
                    // A failure while reading the returned course is only printed, so the list
                    // stays as it was.
                    t.printStackTrace();
                }
            }
        }
    }
}
