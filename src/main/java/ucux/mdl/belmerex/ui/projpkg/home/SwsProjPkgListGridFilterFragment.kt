/*
 * Adds a filter bar to the project-package grid with three controls: a date filter, a subject
 * filter and a search button. The host's date-filter and search interactions are captured in
 * onAttach and cleared in onDetach. Each filter change writes presenter fields (sDate, eDate or
 * subjectID) and then calls startRefresh(0). Teachers get no subject filter. Other users start
 * filtered by the default member's subject.
 */
package ucux.mdl.belmerex.ui.projpkg.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.RelativeLayout

import halo.common.util.orDefault

import java.util.Date

import ucux.core.app.CoreApp
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.app.MdlBelmerex
import ucux.mdl.belmerex.ui.share.datefilter.DateFilterHelper
import ucux.mdl.belmerex.ui.share.datefilter.DateFilterHelperCallback
import ucux.mdl.belmerex.ui.share.datefilter.SwsDateFilterFragmentShowInteraction
import ucux.mdl.belmerex.ui.share.gradesubject.subject.SubjectEditHelper
import ucux.mdl.belmerex.ui.share.gradesubject.subject.SubjectEditView
import ucux.mdl.belmerex.ui.share.search.SwsSearchFragmentInteraction
import ucux.mdl.belmerex.viewmodel.SubjectVM

class SwsProjPkgListGridFilterFragment: SwsProjPkgListGridFragment(), OnClickListener,
        DateFilterHelperCallback, SubjectEditView{

    private var mInteraction: SwsDateFilterFragmentShowInteraction? = null
    private var mSearchBarInteraction: SwsSearchFragmentInteraction? = null
    private lateinit var mDateFilter: DateFilterHelper
    /**
     * context!! means first use must happen while attached. It is only reached from onClick,
     * inside context?.apply.
     */
    protected val mSubjectEditHelper: SubjectEditHelper by lazy { SubjectEditHelper(context!!, this)  }

    /**
     * Stays null for teachers, because their subject filter is never set up.
     */
    protected var mSubjectData: SubjectVM? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_proj_pkg_list_grid, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host may implement either interface, both or neither. A missing one stays null, and
        // its related click or request does nothing.
        if (context is SwsDateFilterFragmentShowInteraction) {
            mInteraction = context
        }
        if (context is SwsSearchFragmentInteraction) {
            mSearchBarInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mInteraction = null
        mSearchBarInteraction = null
    }

    override fun initViews(view: View) {
        view.findViewById<View>(R.id.sws_bar_filter_date).setOnClickListener(this)
        view.findViewById<View>(R.id.sws_bar_search).setOnClickListener(this)

        val filterLayout = view.findViewById<RelativeLayout>(R.id.sws_bar_filter_layout)
        mDateFilter = DateFilterHelper(filterLayout, this)

        val griefFilterView = view.findViewById<View>(R.id.sws_bar_filter)
        // Teachers get the subject filter hidden; other users get it shown and seeded from the
        // default member.
        if(MdlBelmerex.defaultUserMember?.isTeacher().orDefault()){
            griefFilterView.visibility = View.GONE
        }
        else{
            griefFilterView.visibility = View.VISIBLE
            griefFilterView.setOnClickListener(this)
            mSubjectData = SubjectVM()
            // The ID falls back through orDefault and the name falls back to "", so a missing
            // member still yields a SubjectVM.
            mSubjectData?.SubjectID = MdlBelmerex.defaultUserMember?.SubjectID.orDefault()
            mSubjectData?.SubjectName = MdlBelmerex.defaultUserMember?.SubjectName ?: ""

            // The presenter is given the subject before super.initViews runs, which happens last
            // in this method.
            presenter.subjectID = mSubjectData?.SubjectID.orDefault()
        }

        super.initViews(view)
    }

    override fun onClick(v: View?) {
        context?.apply {
            try {
                // Clicks from unlisted ids fall through, and exceptions from any branch are shown
                // through alertException.
                when(v?.id){
                    R.id.sws_bar_filter_date -> {
                        mDateFilter!!.show()
                    }
                    R.id.sws_bar_filter -> {
                        mSubjectEditHelper.onSubjectClick(mSubjectData)
                    }
                    R.id.sws_bar_search -> {
                        mSearchBarInteraction?.showSearchFragment()
                    }
                }
            }
            catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(this, e)
            }
        }
    }

    /**
     * Null start or end values are passed through unchanged, the list refreshes from 0, and any
     * failure is silently ignored.
     */
    override fun onDateFilterSelect(start: Date?, end: Date?) {
        try {
            presenter.sDate = start
            presenter.eDate = end
            startRefresh(0)
        } catch (e: Throwable) {
        }
    }

    /**
     * Does nothing when the host does not implement SwsDateFilterFragmentShowInteraction.
     */
    override fun showCustomDateFilter() {
        mInteraction?.showCustomDateFilter()
    }

    /**
     * A null selection clears the subject. presenter.subjectID then takes the orDefault value, and
     * the list refreshes from 0.
     */
    override fun onSubjectDataSelected(data: SubjectVM?) {
        try {
            mSubjectData = data

            presenter.subjectID = mSubjectData?.SubjectID.orDefault()

            startRefresh(0)
        } catch (e: Throwable) {
        }
    }
}
