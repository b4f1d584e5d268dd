/*
 * Overlay shown over a player to report state. It inflates one layout and switches between three
 * looks: a loading message with a progress bar, a message with a retry button, or a bare message
 * with the container hidden. Each show method makes the overlay visible, and hide takes it out of
 * layout. Retry click handlers go on the retry image inside the inflated layout, so that layout
 * must be added first, which the init block does.
 */
package ucux.share.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import ucux.live.R

/**
 * 播放过程中显示信息的布局
 *
 */
class MediaStateView
@JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {


    // Inflating here ensures the findViewById lookups in the other methods find their views.
    init {
        addContentView()
    }

    private fun addContentView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as root but without attaching keeps the layout params from the XML;
        // the view is then added once explicitly.
        this.addView(inflater.inflate(R.layout.view_media_player_state, this, false))
    }

    fun setRetryClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.actionRetryView).setOnClickListener(listener)
    }

    fun setRetryClickListener(click: ((view: View) -> Unit)?) {
        findViewById<ImageView>(R.id.actionRetryView).setOnClickListener(click)
    }

    // Lookup failures are printed rather than thrown, so a missing view only leaves the overlay
    // partly updated.
    fun showLoadingContent(content: String) {
        try {
            visibility = View.VISIBLE
            findViewById<TextView>(R.id.messageTv).text = content
            findViewById<FrameLayout>(R.id.containerFl).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.actionRetryView).visibility = View.GONE
            findViewById<ProgressBar>(R.id.loadingPb).visibility = View.VISIBLE
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun showRetryContent(content: String) {
        try {
            visibility = View.VISIBLE
            findViewById<TextView>(R.id.messageTv).text = content
            findViewById<FrameLayout>(R.id.containerFl).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.actionRetryView).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.loadingPb).visibility = View.GONE
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    // Posted to the view's message queue, so it can be called from any thread and takes effect
    // after pending UI work. The other show methods change views at once on the calling thread.
    fun showOnlyContent(content: String) {
        post {
            try {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.messageTv).text = content
                findViewById<FrameLayout>(R.id.containerFl).visibility = View.GONE
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

    }

    fun hide() {
        // Only a visible overlay is changed; an INVISIBLE one stays invisible rather than becoming
        // GONE.
        if (visibility != View.VISIBLE) return
        visibility = View.GONE
    }

    fun isVisibility(): Boolean {
        return visibility == View.VISIBLE
    }

}
