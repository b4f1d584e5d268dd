/*
 * Lists material files in the shared area and reports a chosen file to the host activity. The
 * activity is captured in onAttach only if it implements SwsSourcewarePrePkgInteraction and
 * released in onDetach, so clicks while detached do nothing.
 */
package ucux.mdl.belmerex.ui.share.courseware

import android.content.Context

import ucux.mdl.belmerex.ui.material.content.SwsMaterialListSearchFilterFragment
import ucux.mdl.belmerex.viewmodel.common.MaterialVM

/**
 * 共享区-文件条目
 */
internal class SwsCoursewareMaterialFragment : SwsMaterialListSearchFilterFragment(){

    private var mCoursewareInteraction: SwsSourcewarePrePkgInteraction? = null

    override fun onAttach(activity: Context?) {
        super.onAttach(activity)
        if (activity != null && (activity is SwsSourcewarePrePkgInteraction)) {
            mCoursewareInteraction = activity
        }
    }

    override fun onDetach() {
        super.onDetach()
        mCoursewareInteraction = null
    }

    override fun onItemClick(data: MaterialVM) {
        mCoursewareInteraction?.onSwsSourcewareItemSelect(data.Format, data.ResID, data.ResType)
    }
}
