/*
 * Screen for picking a custom start and end date. It inflates the date filter layout and lets
 * SwsDateFilterViewHelper manage the date inputs. Back and confirm clicks go to the host context
 * when that context implements SwsDateFilterFragmentInteraction.
 */
package ucux.mdl.belmerex.ui.share.datefilter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.belmerex.R

class SwsDateFilterFragment : UxFragment() {

    private lateinit var mFilterViewHelper: SwsDateFilterViewHelper
    private var mInteraction: SwsDateFilterFragmentInteraction? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // If the host context does not implement the interaction, mInteraction stays null, and
        // back and confirm clicks then do nothing.
        context?.let {
            if (it is SwsDateFilterFragmentInteraction) {
                mInteraction = it
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the detached host is no longer held or called.
        mInteraction = null
    }

    override fun initViews(view: View) {
        mFilterViewHelper = SwsDateFilterViewHelper(view)
        view.findViewById<View>(R.id.navBack).setOnClickListener { mInteraction?.onSwsDateFilterFragmentBackClick() }
        (view.findViewById<View>(R.id.navTitle) as? TextView)?.text = "选择日期"
        mFilterViewHelper.initActionButton("确定") { mInteraction?.onSwsDateFilterFragmentConfirm(mFilterViewHelper.mStartDate, mFilterViewHelper.mEndDate) }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_activity_date_filter, container, false)
    }
}
