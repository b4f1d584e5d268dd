/*
 * Hosts a GroupsAdapter in single-select or multi-select mode so the user can pick from the groups
 * they have joined, and returns the choice to the activity. newInstance packs preselected gids and
 * the multi-choice flag into arguments. initViews reads those arguments to build and preselect the
 * adapter, then wires up the swipe-to-refresh layout. A refresh, started automatically shortly
 * after setup or by a swipe, loads the groups on an IO thread and hands them to the adapter on the
 * main thread, and confirm sends the selection back as the activity result.
 */
package ucux.app.dns.editor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.app.R
import ucux.app.views.widgets.MultiSwipeRefreshLayout
import ucux.core.getFriendlyMessage
import ucux.core.ui.base.BaseFragment
import ucux.entity.dns.UserGroup
import ucux.frame.api.DNSApi
import ucux.frame.util.AppUtil
import ucux.lib.util.ViewUtil

/**
 * 选择群，支持单选或多选
 */
class GroupsFragment: BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var recyclerGroups: RecyclerView
    private lateinit var swipeLayout: MultiSwipeRefreshLayout
    private lateinit var emptyText: TextView
    private lateinit var groupsAdapter: GroupsAdapter


    override fun initViews(view: View) {
        // Missing arguments default to multi-select with nothing preselected.
        val isMultiChoice = arguments?.getBoolean("extra_data2") ?: true
        groupsAdapter = GroupsAdapter(context!!,
                if(isMultiChoice) GroupsAdapter.MODE_SELECTABLE_MULTI else GroupsAdapter.MODE_SELECTABLE_SINGLE)

        val gids = (arguments?.getLongArray("extra_data")?.toList() ?: listOf())
        // Preselection is set before any data loads; getSelectedGroups later keeps only the gids
        // that are present in the loaded list.
        groupsAdapter.selectGroups(gids)

        recyclerGroups = view.findViewById(R.id.recycler_groups) as RecyclerView
        recyclerGroups.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerGroups.adapter = groupsAdapter

        swipeLayout = view.findViewById(R.id.swipe_layout) as MultiSwipeRefreshLayout
        emptyText = view.findViewById(R.id.tv_empty_view) as TextView
        // Lets a pull start a refresh from either the list or the empty view.
        swipeLayout.setSwipeableChildren(*intArrayOf(R.id.recycler_groups, R.id.empty_view))
        ViewUtil.setColorSchemeResources(swipeLayout)
        swipeLayout.setOnRefreshListener(this)

        //延迟自动刷新
        autoRefresh()
    }

    private fun autoRefresh() {
        // The first load starts 300 ms after setup, together with the spinner, rather than inside
        // initViews itself.
        swipeLayout.postDelayed( {
            swipeLayout.isRefreshing = true
            onRefresh()
        }, 300)
    }

    override fun onRefresh() {
        // The request runs on an IO thread and results arrive on the main thread, where the views
        // below may be touched.
        DNSApi.getUserJoinGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Subscriber<List<UserGroup>>(){
                    override fun onCompleted() {
                    }

                    override fun onNext(t: List<UserGroup>?) {
                        hideLoading()

                        groupsAdapter.refreshList(t)

                        // Emptiness is checked on the adapter's data after refreshList rather than
                        // on t, so the empty text follows what the adapter actually holds.
                        if(groupsAdapter.data.isEmpty())
                            emptyText.visibility = View.VISIBLE
                        else
                            emptyText.visibility = View.GONE
                    }

                    // An error only hides the spinner and shows a message; the list keeps its
                    // previous contents.
                    override fun onError(e: Throwable?) {
                        hideLoading()
                        AppUtil.showExceptionMsg(context, e.getFriendlyMessage())
                    }
                })
                .apply { addSubscription(this) }
    }

    fun hideLoading() {
        // Hiding waits the same 300 ms used by autoRefresh, so the spinner stays up at least that
        // long after a response.
        swipeLayout.postDelayed({
            swipeLayout.isRefreshing = false
        }, 300)
    }


    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.fragment_dns_groups, container, false)

    fun confirm() {
        val list = groupsAdapter.getSelectedGroups()

        // With nothing selected, confirm does nothing: no result is set and the activity stays
        // open.
        if(list.any()) {
            Intent().apply {
                // Callers read the chosen groups back from extra_result_data as a parcelable list.
                putParcelableArrayListExtra("extra_result_data", list)
            }.let {
                activity?.setResult(Activity.RESULT_OK, it)
                activity?.finish()
            }
        }
    }


    companion object {

        /**
         * These keys must match the ones read in initViews: extra_data holds the preselected gids
         * and extra_data2 holds the multi-choice flag.
         */
        fun newInstance(gids:List<Long> = listOf(), isMultiChoice: Boolean = true) = GroupsFragment().apply {
            arguments = Bundle().apply {
                putLongArray("extra_data", gids.toLongArray())
                putBoolean("extra_data2", isMultiChoice)
            }
        }
    }
}
