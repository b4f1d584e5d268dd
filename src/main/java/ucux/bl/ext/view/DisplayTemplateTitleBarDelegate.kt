/*
 * Inflates a title-bar layout, adds it to the given parent at construction, and on each bindData
 * shows or hides the title, subtitle and arrow depending on whether each string is non-empty. The
 * action string is stored and read back when the bar is tapped, then handed to the app's UX
 * delegate as a link; any exception there is printed and shown to the user. Padding is only
 * applied inside bindData, so the bar should be bound at least once.
 */
package ucux.bl.ext.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import halo.common.android.util.dimen

import ucux.frame.FrameApp
import ucux.frame.R
import ucux.frame.app.showExceptionMsg

class DisplayTemplateTitleBarDelegate(ctx: Context, parent: ViewGroup) {

    /**
     * The inflated bar, readable from outside but assigned only during construction.
     */
    var mTitleBar: View
        get
        private set

    private val mTitleText: TextView;

    private val mSubTitleText: TextView;

    private val mTitleBarArrow: View;

    /**
     * Kept so the click handler reads the action from the latest bindData call rather than one
     * captured earlier.
     */
    private var mAction: String? = null

    private val margin: Int

    init {
        // Inflated with attachToRoot false so the parent's layout params are used, then attached
        // explicitly by addView below.
        this.mTitleBar = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.biz_view_display_template_title, parent, false)
        this.mTitleText = mTitleBar.findViewById(R.id.dtTitleV)
        this.mSubTitleText = mTitleBar.findViewById(R.id.dtSubTitleV)
        this.mTitleBarArrow = mTitleBar.findViewById(R.id.dtArrowV)
        parent.addView(mTitleBar)

        margin = ctx.dimen(R.dimen.margin_view)
    }

    fun bindData(title: String?, subTitle: String?, action: String?) {
        mAction = action
        if (title.isNullOrEmpty()) {
            mTitleText.visibility = View.GONE
        } else {
            mTitleText.visibility = View.VISIBLE
            mTitleText.text = title
        }
        if (subTitle.isNullOrEmpty()) {
            mSubTitleText.visibility = View.GONE
        } else {
            mSubTitleText.visibility = View.VISIBLE
            mSubTitleText.text = subTitle
        }
        if (action.isNullOrEmpty()) {
            mTitleBarArrow.visibility = View.GONE
            // With no action the listener is removed and a different background from the clickable
            // case is used.
            mTitleBar.setOnClickListener(null)
            mTitleBar.setBackgroundResource(R.drawable.bg_border_bottom_solid_white)
        } else {
            mTitleBarArrow.visibility = View.VISIBLE
            mTitleBar.setOnClickListener { onTitleBarClick(it) }
            mTitleBar.setBackgroundResource(R.drawable.slt_border_bottom_solid_white)
        }
        // Reapplied after setBackgroundResource, which can replace the view's padding with the
        // drawable's own padding.
        mTitleBar.setPadding(margin, margin, margin, margin)
    }

    private fun onTitleBarClick(v: View?) {
        if (v == null) {
            return
        }
        val ctx = v.context ?: return
        // Copied to a local so the null-or-empty check applies to a stable value instead of the
        // mutable property.
        val mAction = this.mAction
        if (mAction.isNullOrEmpty()) {
            return
        }
        try {
            // Runtime failures are caught so a bad link produces a message instead of a crash.
            FrameApp.instance().getUxDelegate().onLinkTextUrlClick(v.context,mAction)
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(ctx)
        }
    }
}
