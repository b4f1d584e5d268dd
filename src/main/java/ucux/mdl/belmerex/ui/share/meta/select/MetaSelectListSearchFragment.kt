/*
 * Search variant of the select list: it inflates a search layout and stays empty until a non-empty
 * keyword is submitted, which is stored on the presenter before a refresh. A host implementing
 * MetaSelectListSearchFragmentInteraction is held between attach and detach. Cancel hides the
 * keyboard and asks the host to hide this fragment. Hiding and showing the fragment re-sync tick
 * states between this list and the host's content list.
 */
package ucux.mdl.belmerex.ui.share.meta.select

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import halo.common.android.util.hideSoftInput

import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.search.SearchBarHelper
import ucux.mdl.belmerex.ui.share.search.SearchBarInteraction

class MetaSelectListSearchFragment : MetaSelectListFragment(), SearchBarInteraction {

    /**
     * Left empty so nothing is fetched before a keyword exists.
     */
    override fun loadInitDataList() {
    }

    private var mSearchFragmentInteraction: MetaSelectListSearchFragmentInteraction? = null
    private lateinit var mSearchBarHelper: SearchBarHelper

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is MetaSelectListSearchFragmentInteraction) {
            mSearchFragmentInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mSearchFragmentInteraction = null
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root= inflater.inflate(R.layout.sws_fragment_search, container, false)
        return root
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // onViewCreated reads this helper, so it relies on initViews running before it.
        mSearchBarHelper = SearchBarHelper(view, this)
        mSearchBarHelper.mCancelAction.text = "返回"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focuses the search box so typing can start at once.
        mSearchBarHelper.mEditText.let {
            it.requestFocus()
            it.requestFocusFromTouch()
        }
    }

    override fun onSearchBarCancelClick() {
        runCatching {
            context?.hideSoftInput()
        }.onFailure {
            it.printStackTrace()
        }
        mSearchFragmentInteraction?.hideSearchFragment()
    }

    override fun onSearchBarSearchClick(content: String) {
        // An empty query is ignored and the previous results stay.
        if (content.isEmpty()) return
        mPresenter.keyWord = content
        startRefresh(0)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        runCatching {
            // When hidden, the host re-syncs its content list. When shown again, this list
            // re-reads the host's selection.
            if (hidden) {
                //刷新内容页的数据源选中状态
                mSearchFragmentInteraction?.refreshContentAdapterDataListSelectState()
            } else {
                updateAdapterDataSelectState()
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

}
