/*
 * Callbacks the presenter drives for the custom-course screen: loading, result and error for
 * fetching a course, and success for saving it, deleting it or deleting one item (which gets back
 * the removed MetaDetlVM). The shared request-loading and request-error methods come from the
 * inherited interfaces.
 */
package ucux.mdl.belmerex.ui.construct.detl

import ucux.frame.activity.base.BaseView
import ucux.mdl.belmerex.ui.share.meta.MetaItemEditInteraction
import ucux.mdl.belmerex.ui.share.meta.mergesort.MetaMergeSortFragmentInteraction
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

interface SwsMetaCourseInfoView : BaseView, MetaItemEditInteraction, MetaMergeSortFragmentInteraction {

    fun renderRequestMetaCourseDetlLoading()

    fun renderRequestMetaCourseResult(data: MetaCourseDetlVM?)

    fun renderRequestMetaCourseError(e: Throwable?)

    fun renderSaveMetaCourseDetlSuccess(data: MetaCourseDetlVM?)

    fun renderMetaDeleteSuccess(data: MetaDetlVM)

    fun renderMetaCourseDeleteSuccess()

}
