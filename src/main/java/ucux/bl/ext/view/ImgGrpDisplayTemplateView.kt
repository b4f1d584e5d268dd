/*
 * Builds a white vertical card: a title bar from DisplayTemplateTitleBarDelegate, then a row
 * holding a horizontal image strip and an arrow. bindData hides the whole card on null; otherwise
 * it binds the title bar, shows the arrow only when ImgGrpAction is non-empty, and in that case
 * gives every item with an empty Action the group's ImgGrpAction before passing the items to the
 * strip. Tapping the row sends ImgGrpAction to the app's UX delegate, and failures are printed and
 * shown. The strip returns false from onTouchEvent, so the row can still receive the touch.
 */
package ucux.bl.ext.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import halo.common.android.util.dimen

import ucux.entity.common.diplaytmp.ImgGrpDisplayTemplate
import ucux.frame.FrameApp
import ucux.frame.R
import ucux.frame.app.showExceptionMsg

class ImgGrpDisplayTemplateView : LinearLayout, View.OnClickListener {

    /**
     * Set in initViews during construction, so they are ready before any bindData call.
     */
    private lateinit var mTitleBarDelegate: DisplayTemplateTitleBarDelegate

    private lateinit var mContentRoot: LinearLayout;
    private lateinit var mContentView: ImgGrpDisplayContentView
    private lateinit var mContentArrow: ImageView

    private var mData: ImgGrpDisplayTemplate? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both other constructors delegate here, so a null context always ends in a
     * NullPointerException.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (context == null) {
            throw NullPointerException()
        } else {
            initViews(context)
        }

    }

    private fun initViews(ctx: Context) {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.color.white)

        // The delegate adds the title bar as the first child, so it sits above the content row.
        mTitleBarDelegate = DisplayTemplateTitleBarDelegate(ctx, this)

        //内容
        mContentRoot = LinearLayout(ctx);
        mContentRoot.setOnClickListener(this)

        mContentRoot.orientation = HORIZONTAL
        mContentRoot.gravity = Gravity.CENTER_VERTICAL



        mContentView = ImgGrpDisplayContentView(ctx)
        mContentView.isNestedScrollingEnabled = false
        // Zero width with weight 1 lets the strip take all the width the arrow leaves.
        var lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.weight = 1f
        val marginview = context.dimen(R.dimen.margin_view)
        lp.setMargins(marginview, marginview, marginview, marginview)
        mContentRoot.addView(mContentView, lp);

        mContentArrow = ImageView(ctx)
        mContentArrow.setImageResource(R.drawable.right_arrow)

        mContentRoot.addView(mContentArrow)

        lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        addView(mContentRoot, lp)
    }

    override fun onClick(v: View?) {
        // Clicks before any bindData, or after binding null, do nothing.
        val data: ImgGrpDisplayTemplate = mData ?: return
        val ctx: Context = context

        try {
            // Only the content row has this listener, but the check keeps other views from
            // triggering the action.
            if (v == mContentRoot) {
                if (!data.ImgGrpAction.isNullOrEmpty()) {
                    FrameApp.instance().getUxDelegate().onLinkTextUrlClick(getContext(),data.ImgGrpAction)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(ctx)
        }

    }

    fun bindData(data: ImgGrpDisplayTemplate?) {
        mData = data
        if (data == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            mTitleBarDelegate.bindData(data.Title, data.SubTitle, data.Action)
            if (data.ImgGrpAction.isNullOrEmpty()) {
                mContentArrow.visibility = View.GONE
            } else {
                mContentArrow.visibility = View.VISIBLE
                // Changes the items in place: with ImgGrpAction "a", an item with empty Action
                // gets "a", while an item whose Action is "b" keeps "b". If ImgGrpAction is empty,
                // the items are left as they are.
                data.Items?.let {
                    it.forEach {
                        if (it.Action.isNullOrEmpty()) {
                            it.Action = data.ImgGrpAction
                        }
                    }
                }
            }
            // Null Items are passed on too, and the strip clears itself in that case.
            mContentView.bindData(data.Items)
        }
    }
}
