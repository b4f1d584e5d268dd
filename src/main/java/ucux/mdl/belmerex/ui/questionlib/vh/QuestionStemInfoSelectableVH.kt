/*
 * Adds a check icon to the question type row and toggles the bound question's selection. Both
 * constructors add the ImageView to questionTypeContainer the same way: right-aligned and
 * vertically centered. A click flips isSelect on the bound QuestionVM, refreshes the icon and
 * itemView's selected state, then reports the question to the callback. bindData must run before
 * clicks have any effect.
 */
package ucux.mdl.belmerex.ui.questionlib.vh

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.quesion.QuestionVM

open class QuestionStemInfoSelectableVH : QuestionStemInfoVH, View.OnClickListener {
    private var onCheckChanged: (QuestionVM) -> Unit
    /**
     * Stays null until the first bindData call, so clicks before that do nothing.
     */
    protected var mData: QuestionVM? = null
    val checkImage: ImageView

    constructor(ctx: Context, parent: ViewGroup?,
                checkChanged: (QuestionVM) -> Unit) : super(ctx, parent) {
        checkImage = ImageView(itemView.context)
        checkImage.scaleType = ImageView.ScaleType.CENTER

        val imageLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        questionTypeContainer.addView(checkImage, imageLayoutParams)
        checkImage.setOnClickListener(this)
        onCheckChanged = checkChanged
    }

    constructor(view: View, checkChanged: (QuestionVM) -> Unit) : super(view) {
        checkImage = ImageView(itemView.context)
        checkImage.scaleType = ImageView.ScaleType.CENTER

        val imageLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        questionTypeContainer.addView(checkImage, imageLayoutParams)
        checkImage.setOnClickListener(this)
        onCheckChanged = checkChanged
    }

    override fun bindData(data: QuestionVM) {
        mData = data
        super.bindData(data)
        // The icon follows the view model's state on every bind, so a recycled holder shows the
        // new question's selection.
        updateCheckImageState(data.isSelect)
    }

    private fun updateCheckImageState(isCheck: Boolean) {
        // Setting itemView's selected state lets state_selected selectors in the layout follow the
        // check.
        itemView.isSelected = isCheck
        if (isCheck) {
            checkImage.setImageResource(R.drawable.ic_check_circle_gou_focus)
        } else {
            checkImage.setImageResource(R.drawable.ic_check_circle_gou_unfocus)
        }
    }

    override fun onClick(v: View?) {
        try {
            mData?.let {
                // The flag is changed on the shared view model itself, so the choice is still
                // there after rebinding.
                it.isSelect = !it.isSelect
                updateCheckImageState(it.isSelect)
                // The callback gets the same instance after the toggle, with its new isSelect
                // value.
                onCheckChanged?.invoke(it)
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
