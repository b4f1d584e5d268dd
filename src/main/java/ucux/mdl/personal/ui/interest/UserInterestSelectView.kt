/*
 * Adds load-result and save-success callbacks to the list-state and base view contracts used by
 * the presenter.
 */
package ucux.mdl.personal.ui.interest

import ucux.frame.activity.base.BaseView
import ucux.mdl.common.widget.refresh.ListStateFragmentView
import ucux.mdl.personal.model.UserInterestCatg

interface UserInterestSelectView : ListStateFragmentView, BaseView {
    fun renderLoadResult(results: List<UserInterestCatg>?)

    fun renderSaveSuccess()
}
