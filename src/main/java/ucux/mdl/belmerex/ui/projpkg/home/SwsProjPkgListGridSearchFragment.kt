/*
 * Reuses the project-package grid inside a search layout and attaches a SearchBarHelper to the
 * inflated view. Unlike its parent, it loads nothing when it starts. A non-empty search text
 * becomes the presenter keyword and starts a refresh. Cancelling hides the keyboard and asks the
 * host, if it implements SwsSearchFragmentInteraction, to hide this fragment.
 */
package ucux.mdl.belmerex.ui.projpkg.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import halo.common.android.util.hideSoftInput

import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.search.SearchBarHelper
import ucux.mdl.belmerex.ui.share.search.SearchBarInteraction
import ucux.mdl.belmerex.ui.share.search.SwsSearchFragmentInteraction

/**
 * 课题包列表-宫格模式 搜索Fragment
 */
class SwsProjPkgListGridSearchFragment : SwsProjPkgListGridFragment(), SearchBarInteraction {
    private var mSearchBarHelper: SearchBarHelper? = null
    private var mSearchFragmentInteraction: SwsSearchFragmentInteraction? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host is kept only if it implements the interaction; otherwise cancel just hides the
        // keyboard.
        if (context is SwsSearchFragmentInteraction) {
            mSearchFragmentInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so a late cancel does not reach a host that is gone.
        mSearchFragmentInteraction = null
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.sws_fragment_search, container, false)

    override fun initViews(view: View) {
        super.initViews(view)
        mSearchBarHelper = SearchBarHelper(view, this)
    }

    /**
     * Left empty so no list appears until the user searches.
     */
    override fun loadInitDataList() {
    }

    override fun onSearchBarCancelClick() {
        try {
            context?.hideSoftInput()
        } catch (e: Throwable) {
            // A keyboard failure is only printed, and hiding the fragment still goes ahead.
            e.printStackTrace()
        }
        mSearchFragmentInteraction?.hideSearchFragment()
    }

    override fun onSearchBarSearchClick(content: String) {
        // An empty query is ignored, so the previous keyword and its results stay in place.
        if (content.isEmpty()) {
            return
        }
        presenter.keyword = content
        // The keyword remains on the presenter, so later load-more pages use the same search.
        startRefresh(0)
    }
}
