/*
 * Base holder for rows with an optional header. bindData shows the title layout only when the
 * model is a BaseTitleVM with vmShowLayout set, hides an empty title or subtitle, and makes the
 * header clickable with an arrow only when vmAction is non-empty. A click resolves the stored
 * model's action URL and alerts on any exception.
 */
package ucux.app.v4.infoflow.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView

import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.BaseTitleVM
import ucux.core.app.CoreApp

abstract class BaseTitleVH(itemView: View) : BaseVH(itemView) {
    val titleLayout: View?
    val titleText: TextView?
    val subTitleText: TextView?
    val rightArrowView: View?
    private var mData: BaseTitleVM? = null
    override fun bindData(data: BaseTempleVM) {
        val isTitleVM = data is BaseTitleVM
        if (isTitleVM) {
            // mData keeps the last BaseTitleVM bound; binding a model of another type leaves the
            // previous one in place.
            mData = data as BaseTitleVM
        }
        if (data is BaseTitleVM && data.vmShowLayout) {
            titleLayout?.visibility = View.VISIBLE
            if (titleText != null) {
                if (data.vmTitle.isNullOrEmpty()) titleText.visibility = View.GONE
                else {
                    titleText.visibility = View.VISIBLE
                    titleText.text = data.vmTitle
                }
            }
            if (subTitleText != null) {
                if (data.vmSubTitle.isNullOrEmpty()) subTitleText.visibility = View.GONE
                else {
                    subTitleText.visibility = View.VISIBLE
                    subTitleText.text = data.vmSubTitle
                }
            }
            // With no action, the listener is removed and clickability is turned off, so a
            // recycled view does not keep an earlier row's click.
            if (data.vmAction.isNullOrEmpty()) {
                rightArrowView?.run { visibility = View.GONE }
                titleLayout?.run {
                    setOnClickListener(null)
                    isClickable = false
                }
            } else {
                rightArrowView?.run { visibility = View.VISIBLE }
                titleLayout?.run {
                    setOnClickListener { v: View -> onTitleLayoutClick(v) }
                }
            }
        } else {
            titleLayout?.visibility = View.GONE
        }
    }

    protected open fun onTitleLayoutClick(v: View) {
        val context = v.context
        try {
            CoreApp.instance().funcDelegate.resolveUrl(context, mData?.vmAction)
        } catch (ex: Exception) {
            CoreApp.instance().funcDelegate.alertException(context, ex)
        }
    }

    /**
     * Each lookup returns null when the subclass layout lacks that id, which is why these fields
     * are nullable and checked before use.
     */
    init {
        titleLayout = itemView.findViewById(R.id.titleLayout)
        titleText = itemView.findViewById(com.coinsight.hxw.R.id.titleText)
        subTitleText = itemView.findViewById(com.coinsight.hxw.R.id.descText)
        rightArrowView = itemView.findViewById(R.id.rightArrow)
    }
}
