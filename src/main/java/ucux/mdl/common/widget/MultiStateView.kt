/*
 * A frame layout that stacks a progress view and a state text and shows one of them at a time.
 * Each show method first makes the whole frame visible and then switches the two children.
 * hideMultiState hides only the frame and leaves the children's visibility as it was, so the next
 * show call decides which child appears.
 */
package ucux.mdl.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ucux.mdl.common.R

class MultiStateView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MultiStateInteraction {

    lateinit var mProgressBar: View
    lateinit var mStateText: TextView

    private fun checkSelfVisibility() {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
    }

    init {
        var inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without attaching so that each view is added explicitly. The progress bar is
        // added last and draws above the text.
        mProgressBar = inflater.inflate(R.layout.share_view_loading_process_bar, this, false)
        mStateText = inflater.inflate(R.layout.share_view_empty_view_text, this, false) as TextView
        addView(mStateText)
        addView(mProgressBar)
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
        mStateText.setText(text)
        mStateText.visibility = View.VISIBLE
        mProgressBar.visibility = View.GONE
    }

    override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?) {
        showMultiStateText(text)
        // A null onClick clears any listener left by an earlier call.
        mStateText.setOnClickListener(onClick?.let { l -> View.OnClickListener { l(it) } })
    }

    override fun hideMultiState() {
        visibility = View.GONE
    }

    fun isVisible() =  (visibility == View.VISIBLE)
}
