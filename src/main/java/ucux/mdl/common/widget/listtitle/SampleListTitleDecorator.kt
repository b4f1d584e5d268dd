/*
 * Base decorator that empties the right-side text and hides the arrow, skipping null views;
 * subclasses supply the three base hooks.
 */
package ucux.mdl.common.widget.listtitle

import android.view.View
import android.widget.TextView

abstract class SampleListTitleDecorator : ListTitleDecoration {

    override fun decorateListTitleRightDesc(rightDescText: TextView?) {
        rightDescText?.text = ""
    }

    override fun decorateListTitleArrowVisibility(arrowView: View?) {
        arrowView?.visibility = View.GONE
    }

}
