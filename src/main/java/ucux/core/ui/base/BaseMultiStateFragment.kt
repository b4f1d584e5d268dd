/*
 * Declares an abstract multi-state fragment whose view model extends BaseMultiStateViewModel.
 */
package ucux.core.ui.base

import halo.android.pig.ui.multistate.PigMultiStateFragment

abstract class BaseMultiStateFragment<VM : BaseMultiStateViewModel> : PigMultiStateFragment<VM>() {
}
