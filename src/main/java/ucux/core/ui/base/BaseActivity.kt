/*
 * Declares an abstract activity base whose view model must extend BaseViewModel.
 */
package ucux.core.ui.base

import halo.android.pig.app.PigActivity

abstract class BaseActivity<VM: BaseViewModel> : PigActivity<VM>(){

}
