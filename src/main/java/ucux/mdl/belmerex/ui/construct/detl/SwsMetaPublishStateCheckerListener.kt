/*
 * A BaseView told of publish-state changes, where the data may be null, and of original returns,
 * where it never is.
 */
package ucux.mdl.belmerex.ui.construct.detl

import ucux.frame.activity.base.BaseView
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM

interface SwsMetaPublishStateCheckerListener : BaseView {
    fun onSwsMetaCourseStateChanged(data: MetaCourseDetlVM?)
    fun onSwsMetaCourseOriginalReturn(data: MetaCourseDetlVM)
}
