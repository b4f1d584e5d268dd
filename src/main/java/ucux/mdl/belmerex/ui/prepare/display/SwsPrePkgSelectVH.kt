/*
 * Row holder for a checkable list of PrePkgDetlVM items. bindData puts the item's heading, image
 * and date into the inherited title views and sets the check icon. A click on the row flips the
 * item's isSelect, redraws the icon and passes the same item to checkChanged. The bound item is
 * kept in mData, so a click before any bind does nothing.
 */
package ucux.mdl.belmerex.ui.prepare.display

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import halo.common.util.format

import ucux.mdl.common.widget.listtitle.ListTitleVH
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

class SwsPrePkgSelectVH(view: View, checkChanged: (PrePkgDetlVM) -> Unit)
    : ListTitleVH(view), View.OnClickListener {

    private val mCheckView: ImageView = view.findViewById(R.id.checkImageView) as ImageView
    private val onCheckChanged: (PrePkgDetlVM) -> Unit = checkChanged
    private var mData: PrePkgDetlVM? = null

    init {
        view.setOnClickListener(this)
    }

    /**
     * Inflates the check-list row layout using parent for layout params without attaching it, then
     * delegates to the primary constructor.
     */
    constructor(ctx: Context, parent: ViewGroup?, checkChanged: (PrePkgDetlVM) -> Unit) :
        this(ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let {
            it as LayoutInflater
        }.inflate(R.layout.sws_item_common_check_list, parent, false), checkChanged)

    fun bindData(data: PrePkgDetlVM) {
        mData = data
        data.decorateListTitleHeading(headingText)
        data.decorateListTitleImage(imageView)
        descText.text = format(data.Date, "yyyy-MM-dd HH:mm")
        updateCheckImageState(data.isSelect)
    }

    private fun updateCheckImageState(isCheck: Boolean) {
        // The row's selected state is kept in step with the icon, so both change together.
        itemView.isSelected = isCheck
        if (isCheck)
            mCheckView.setImageResource(R.drawable.ic_check_circle_gou_focus)
        else
            mCheckView.setImageResource(R.drawable.ic_check_circle_gou_unfocus)
    }

    override fun onClick(v: View?) {
        try {
            mData?.apply {
                isSelect = !isSelect
                updateCheckImageState(isSelect)

                onCheckChanged(this)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
