/*
 * Styling hooks for the arrow and the right-side text, whose views may be null.
 */
package ucux.mdl.common.widget.listtitle

import android.view.View
import android.widget.TextView

interface ListTitleDecoration : ListTitleBaseDecoration {

    fun decorateListTitleArrowVisibility(arrowView: View?)
    fun decorateListTitleRightDesc(rightDescText: TextView?)

}
