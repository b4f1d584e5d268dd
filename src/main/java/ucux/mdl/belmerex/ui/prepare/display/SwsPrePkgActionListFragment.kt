/*
 * Shows the list of preparation packages and turns user actions into navigation or presenter
 * calls. Choosing a date range passes it to the presenter and reloads the list. Creating, editing
 * and viewing a package each open an activity under its own request code. On return,
 * onActivityResult updates the adapter in place from the returned package instead of reloading.
 * Deleting goes through the presenter's confirm dialog and the API, and ends in
 * renderOnPreparationDelete removing the row. Search and custom date ranges only work when the
 * host activity implements SwsPrePkgActionListFragmentInteraction.
 */
package ucux.mdl.belmerex.ui.prepare.display

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.Date

import ucux.core.app.CoreApp
import ucux.core.mgr.AlertBuilder
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.prepare.detl.SwsPrePkgDetlActionActivity
import ucux.mdl.belmerex.ui.prepare.edit.SwsPrePkgInfoBaseEditActivity
import ucux.mdl.belmerex.ui.share.datefilter.DateFilterHelper
import ucux.mdl.belmerex.ui.share.datefilter.DateFilterHelperCallback
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

/**
 * 备课包列表
 */

class SwsPrePkgActionListFragment : SwsPrePkgContentListFragment(), SwsPrePkgActionListView, View.OnClickListener, DateFilterHelperCallback {
    /**
     * Built on first access and bound to this fragment as its view.
     */
    override val mPresenter: SwsPrePkgActionListPresenter by lazy { SwsPrePkgActionListPresenter(this) }

    /**
     * These codes tell onActivityResult which launched activity is returning, so they must stay
     * distinct.
     */
    private val _REQUEST_CODE_EDIT_PKG = 1
    private val _REQUEST_CODE_CREATE_PKG = 2
    private val _REQUEST_CODE_VIEW_ITEM = 3

    /**
     * Non-null only while attached to a host that implements the interface. Otherwise the search
     * and custom date requests do nothing.
     */
    private var mInteraction: SwsPrePkgActionListFragmentInteraction? = null
    
    /**
     * Assigned in initViews, before the filter bar gets its click listener, so onClick can use it.
     */
    private lateinit var mDateFilter: DateFilterHelper

    //edit delete
    private val _MENU_EDIT: String by lazy { context!!.resources.getString(R.string.sws_nav_title_preparation_pkg_edit) }
    private val _MENU_DELETE: String by lazy { context!!.resources.getString(R.string.sws_nav_title_preparation_pkg_delete) }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The context passed here is the host activity.
        if (context is SwsPrePkgActionListFragmentInteraction) {
            mInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so no callbacks reach a host that has gone away.
        mInteraction = null
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return  inflater.inflate(R.layout.sws_fragment_prepkg_list, container, false)
    }

    override fun initViews(view: View) {
        super.initViews(view)

        // The date filter bar is required here. The search bar and action button below are looked
        // up null-safely and may be absent from the layout.
        val dateFilterView = view.findViewById<View>(R.id.sws_bar_filter_date)
        mDateFilter = DateFilterHelper(dateFilterView, this)
        dateFilterView.setOnClickListener(this)

        view.findViewById<View>(R.id.sws_bar_search)?.apply {
            setOnClickListener(this@SwsPrePkgActionListFragment)
        }

        (view.findViewById(R.id.actionBtn) as? TextView)?.apply {
            text = getString(R.string.share_title_create)
            setOnClickListener(this@SwsPrePkgActionListFragment)
        }
    }

    override fun onClick(v: View?) {
        // Returns early when the fragment is detached, because the branches below need a non-null
        // context.
        context ?: return
        try {
            when (v?.id) {
                R.id.sws_bar_filter_date -> {
                    mDateFilter.show()
                }
                R.id.sws_bar_search -> {
                    mInteraction?.showPrePkgSearchInteraction()
                }
                R.id.actionBtn -> {
                    // The new package comes back through onActivityResult under the create request
                    // code.
                    startActivityForResult(SwsPrePkgInfoBaseEditActivity.newCreateIntent(context!!), _REQUEST_CODE_CREATE_PKG)
                }
            }
        } catch (e: Exception) {
            // Failures are shown as an alert instead of crashing the screen.
            CoreApp.instance().funcDelegate.alertException(context!!, e)
        }
    }

    //region Date Filter

    override fun onDateFilterSelect(start: Date?, end: Date?) {
        // Null bounds are passed straight to the presenter. Any selection reloads the list.
        mPresenter.setFilterDate(start, end)
        startRefresh(0)
    }

    /**
     * The host shows the picker and hands the chosen range back through onCustomDateFilterSelect.
     */
    override fun showCustomDateFilter() {
        mInteraction?.showCustomDateFilter()
    }

    /**
     * Called by the host with the custom range. Here failures are only printed, not alerted.
     */
    fun onCustomDateFilterSelect(sDate: Date, eDate: Date) {
        try {
            mPresenter.setFilterDate(sDate, eDate)
            startRefresh(0)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    //endregion

    override fun onPrePkgItemClick(view: View) {
        context ?: return
        try {
            // Maps the clicked child view to its adapter position. A failed lookup ends in the
            // catch alert.
            val vm = mAdapter.getItem(recyclerView.getChildAdapterPosition(view))
            startActivityForResult(SwsPrePkgDetlActionActivity.newIntent(context!!, vm), _REQUEST_CODE_VIEW_ITEM)
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(context!!, e)
        }
    }

    override fun onPrePkgItemLongClick(view: View): Boolean {
        // Returns true even when detached, so the long press is still consumed.
        context ?: return true

        try {
            val item = mAdapter.getItem(recyclerView.getChildAdapterPosition(view))

            // Item 0 is edit and item 1 is delete, matching the position branches in the callback.
            val items = arrayOf(_MENU_EDIT, _MENU_DELETE)
            val wraper = AlertBuilder.buildActionSheet(activity!!, items) { sheet, position ->

                        when (position) {
                            0 -> {
                                //edit package
                                startActivityForResult(SwsPrePkgInfoBaseEditActivity.newEditIntent(context!!, item), _REQUEST_CODE_EDIT_PKG)
                            }
                            1 -> {
                                //delete package
                                mPresenter.alertDeletePreparationPkg(context!!, item)
                            }
                        }
                    }
            wraper.show()

        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(context!!, e)
        }

        // Consuming the event keeps a normal click from also firing.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, including cancel, is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
            }
            else -> return
        }

        context ?: return

        try {
            when {

            //列表：编辑
                requestCode == _REQUEST_CODE_EDIT_PKG -> {

                    // For edit and create, a missing result Intent means there is nothing to
                    // apply.
                    when (data) {
                        null -> {
                        }

                        else -> {
                            val pkg = SwsPrePkgInfoBaseEditActivity.resolveData(data)
                            // Replaces the edited package in place rather than reloading the whole
                            // list.
                            mAdapter.update(pkg)
                        }
                    }
                }
            //列表：新建
                requestCode == _REQUEST_CODE_CREATE_PKG -> {

                    when (data) {
                        null -> {
                        }

                        else -> {
                            val pkg = SwsPrePkgInfoBaseEditActivity.resolveData(data)
                            mAdapter.add(pkg)
                            // Rechecks the empty placeholder, so it hides when the first package
                            // is added.
                            updateEmptyViewState()
                        }
                    }
                }
            //列表：查看备课
                requestCode == _REQUEST_CODE_VIEW_ITEM -> {
                    // Unlike edit and create, data may be null here. The list is touched only if a
                    // package is resolved.
                    val pkg = SwsPrePkgDetlActionActivity.resolveReturnData(data)
                    when {
                        pkg != null -> {
                           mAdapter.update(pkg)
                        }
                    }
                }
            }

        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(context!!, e)
        }

    }

    //actions
    override fun renderOnPreparationDelete(data: PrePkgDetlVM) {
        mAdapter.remove(data)
        // Shows the empty placeholder again if the last package was removed.
        updateEmptyViewState()
    }

}
