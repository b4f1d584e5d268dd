/*
 * A dialog fragment that collects a star rating, a trimmed text comment and a checkbox flag, then
 * hands them to a callback supplied by the caller. The caller registers that callback through
 * setConfirmClickListener before showing the dialog. Submit invokes the callback with this
 * fragment, the rating, the comment and 1 or 0 for the checkbox, then dismisses. Cancel only
 * dismisses.
 */
package ucux.app.homework

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RatingBar
import android.widget.TextView

import kotlinx.android.synthetic.main.fragment_homework_dialog_score.*

import ucux.app.R

class HwScoreDialog : DialogFragment() {
    private var confirmListener: ((DialogFragment, Float, String, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_homework_dialog_score, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cancelButton = view.findViewById(R.id.cancel) as TextView
        cancelButton.setOnClickListener { dismiss() }
        val ratingBar = view.findViewById(R.id.ratingBar) as RatingBar
        // Keeps the rating at one star or more: a change below 1, such as 0 or 0.5, is reset to 1
        // before submit reads it.
        ratingBar.setOnRatingBarChangeListener{ ratingBar, v, b ->
            if (v < 1) {
                ratingBar.rating = 1f;
            }
        }
        val submitButton = view.findViewById(R.id.submit) as TextView
        submitButton.setOnClickListener {
            val rateValue = ratingBar.rating;
            val commentValue = edtComment.text.toString().trim()
            // Checkbox state becomes an Int flag: checked gives 1, unchecked gives 0.
            val allowArchive = if(cbVote.isChecked){1}else{0}
            if (confirmListener != null)
                confirmListener!!.invoke(this@HwScoreDialog, rateValue, commentValue, allowArchive)
            dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Must run before super.onActivityCreated, which attaches the content view; requesting a
        // window feature after content is added throws.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        // Color 0 is fully transparent, so only the layout's own background shows.
        dialog.window.setBackgroundDrawable(ColorDrawable(0))
        val p = dialog.window.attributes //获取对话框当前的参数值
        p.gravity = Gravity.CENTER
        dialog.window.attributes = p
    }

    /**
     * Returns this fragment so the call can be chained straight into show.
     */
    fun setConfirmClickListener(confirmListener: ((DialogFragment, Float, String, Int) -> Unit)?): DialogFragment {
        this.confirmListener = confirmListener;
        return this
    }
}
