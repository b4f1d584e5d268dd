/*
 * A vertical white card shows a title bar and a flow of pill-shaped tag labels built from a
 * TagDisplayTemplate. Every constructor runs initViews, which creates the title-bar delegate, adds
 * the FlowLayout and loads the default colors before any bindData call. For null data, bindData
 * hides the whole view. Otherwise it binds the title bar and rebuilds the labels, ordered by
 * Comparators.SNO_CPT_ASC. Each label keeps its item as its tag, so a click can open that item's
 * Action through the UX delegate.
 */
package ucux.bl.ext.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.view.ViewCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import halo.common.android.util.dip
import ucux.entity.common.diplaytmp.TagDisplayItem
import ucux.entity.common.diplaytmp.TagDisplayTemplate
import ucux.frame.FrameApp
import ucux.frame.R
import ucux.frame.app.showExceptionMsg
import ucux.mgr.cpt.Comparators
import self.lucio.component.ui.flowlayout.FlowLayout

class TagDisplayTemplateView : LinearLayout {

    /**
     * Holds the last template passed to bindData, including null.
     */
    private var mData: TagDisplayTemplate? = null
    private lateinit var mTitleBarDelegate: DisplayTemplateTitleBarDelegate
    private lateinit var mContentView: FlowLayout
    /**
     * Labels fall back to these colors when an item's color string is empty or fails to parse.
     */
    private var mDefaultItemTextColor: Int = 0
    private lateinit var mDefaultItemBgTint: ColorStateList

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(
            context,
            attributeSet,
            defStyle
    ) {
        // A null context throws a NullPointerException here.
        initViews(context!!)
    }

    private fun initViews(ctx: Context) {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setBackgroundResource(R.color.white)

        mTitleBarDelegate = DisplayTemplateTitleBarDelegate(ctx, this)

        mContentView = FlowLayout(ctx)
        val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        addView(mContentView, lp)

        mDefaultItemBgTint =
                context.resources.getColorStateList(R.color.skin_primary_to_light_pressed)
        mDefaultItemTextColor = context.resources.getColor(R.color.black_text)
    }

    fun bindData(data: TagDisplayTemplate?) {
        this.mData = data
        if (data == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        mTitleBarDelegate.bindData(data.Title, data.SubTitle, data.Action)
        bindContentItems(data.Items)
    }

    private fun bindContentItems(items: MutableList<TagDisplayItem>?) {
        // Null or empty items hide only the flow area and leave the title bar bound. Earlier
        // labels are hidden, not removed.
        if (items.isNullOrEmpty()) {
            mContentView.visibility = View.GONE
            return
        }

        mContentView.visibility = View.VISIBLE

        // Clearing first keeps a rebind from adding duplicate labels.
        mContentView.removeAllViews()
        // sortedWith returns a new list, so the caller's list keeps its order.
        val sortedItems = items?.sortedWith(Comparators.SNO_CPT_ASC)

        sortedItems?.forEach { addItemView(it) }
    }

    private fun addItemView(item: TagDisplayItem) {
        // Vertical padding and margins are 3dp and horizontal padding and the right margin are
        // 8dp, converted to pixels.
        val padding = dip(context, 3)
        val padding_half = dip(context, 8)

        val tv = AppCompatTextView(context)
        tv.textSize = 12f
        tv.setBackgroundResource(R.drawable.bg_half_circle_theme)
        tv.setPadding(padding_half, padding, padding_half, padding)
        var lp = FlowLayout.LayoutParams(
                FlowLayout.LayoutParams.WRAP_CONTENT,
                FlowLayout.LayoutParams.WRAP_CONTENT
        )
        lp.bottomMargin = padding
        lp.topMargin = padding
        lp.rightMargin = padding_half
        tv.text = item.Title

        // colors come as hex without the leading '#'; fall back to defaults when missing or invalid
        try {
            if (item.BackgroundColor.isNullOrEmpty()) {
                ViewCompat.setBackgroundTintList(tv, mDefaultItemBgTint)
            } else {
                // For example, "FF0000" becomes "#FF0000" and parses to opaque red. A malformed
                // value throws IllegalArgumentException, which the catch below turns into the
                // default tint.
                val cr = Color.parseColor("#" + item.BackgroundColor)
                ViewCompat.setBackgroundTintList(tv, ColorStateList.valueOf(cr))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            ViewCompat.setBackgroundTintList(tv, mDefaultItemBgTint)
        }

        try {
            if (item.FontColor.isNullOrEmpty()) {
                tv.setTextColor(mDefaultItemTextColor)
            } else {
                tv.setTextColor(Color.parseColor("#" + item.FontColor))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            tv.setTextColor(mDefaultItemTextColor)
        }

        // onItemViewClick reads this tag back to find which item was tapped.
        tv.tag = item
        tv.setOnClickListener { onItemViewClick(it) }

        mContentView.addView(tv, lp)
    }

    private fun onItemViewClick(v: View?) {
        val mContext = context
        try {
            // A missing tag, or a tag that isn't a TagDisplayItem, ends the click silently.
            val item = v?.tag as? TagDisplayItem ?: return

            // Items without an Action still take clicks, but the clicks do nothing.
            if (!item.Action.isNullOrEmpty()) {
                FrameApp.instance().getUxDelegate()
                        .onLinkTextUrlClick(context, item.Action)
            }
        } catch (ex: Exception) {
            // Failures from the delegate are printed and shown to the user instead of propagating.
            ex.printStackTrace()
            showExceptionMsg(ex, mContext)
        }
    }
}
