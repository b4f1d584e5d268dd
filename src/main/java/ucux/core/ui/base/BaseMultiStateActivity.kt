/*
 * Declares an abstract multi-state activity whose view model extends BaseMultiStateViewModel.
 */
package ucux.core.ui.base

import halo.android.pig.ui.multistate.PigMultiStateActivity

abstract class BaseMultiStateActivity<VM: BaseMultiStateViewModel>:PigMultiStateActivity<VM>(){
}
