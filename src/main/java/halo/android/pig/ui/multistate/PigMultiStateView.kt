/*
 * Default PigMultiState view: a FrameLayout stacking a centered TextView and a ProgressBar,
 * toggling which child is visible. Show calls make the layout itself visible first.
 * hideMultiStateLoading hides only the bar, while hideMultiState hides the bar and then the whole
 * layout, leaving the text's content as is.
 */
package halo.android.pig.ui.multistate

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import halo.android.pig.R

import kotlin.jvm.JvmOverloads

/**
 * Default view implementation of [PigMultiState]
 */
open class PigMultiStateView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), PigMultiState {

    private val mProgressBar: View

    private val mStateText: TextView

    init {

        val params: FrameLayout.LayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER

        val bar = ProgressBar(context)
        bar.minimumWidth = 75
        bar.minimumHeight = 23
        bar.isIndeterminate = false
        // Bounds 0,0,75,23 match the minimum width and height set just above.
        bar.indeterminateDrawable = ContextCompat.getDrawable(context, R.drawable.pig_loading_img)?.apply {
            setBounds(0, 0, 75, 23)
        }
        mProgressBar = bar

        // The text view shares the constructor's attrs and style, so XML attributes on this view
        // also reach the text.
        mStateText = TextView(context, attrs, defStyleAttr)

        addView(mStateText, params)
        // Added last, the bar draws above the text; both are centered through the shared params.
        addView(mProgressBar, params)
    }

    private fun checkSelfVisibility() {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
    }

    override fun showMultiStateLoading() {
        checkSelfVisibility()
        mProgressBar.visibility = View.VISIBLE
        mStateText.visibility = View.GONE
    }

    override fun hideMultiStateLoading() {
        mProgressBar.visibility = View.GONE
    }

    override fun showMultiStateText(text: String) {
        checkSelfVisibility()
        mStateText.text = text
        mStateText.visibility = View.VISIBLE
        mProgressBar.visibility = View.GONE
    }

    override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?) {
        showMultiStateText(text)
        // A null onClick clears any earlier listener; the plain overload leaves the last listener
        // attached.
        mStateText.setOnClickListener(onClick)
    }

    override fun hideMultiState() {
        hideMultiStateLoading()
        visibility = View.GONE
    }
}
