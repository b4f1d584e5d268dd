/*
 * A black-background control panel for a screen cast, built by inflating a layout into this
 * RelativeLayout. The constructor finds the title and state labels and three buttons, and wires
 * all three buttons to one click handler. That handler forwards each click to the listener set
 * through setOnControlListener. Until a listener is set, clicks do nothing. Show and hide switch
 * between VISIBLE and GONE.
 */
package ucux.mdl.media.post.screencast.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import ucux.core.app.CoreApp
import ucux.live.R

class ScreenCastControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), ScreenCastUI.ControlView {

    /**
     * Null until setOnControlListener is called; each dispatch uses a safe call, so clicks made
     * before then are ignored.
     */
    private var mListener: ScreenCastUI.ControlView.OnControlListener? = null


    val titleText: TextView
    val stateText: TextView
    val exitBtn: View
    val switchBtn: View


    val backBtn: View

    init {
        setBackgroundResource(android.R.color.black)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // With attachToRoot false, inflate returns the layout root, which addView then attaches;
        // the findViewById lookups below need this to have happened first.
        addView(inflater.inflate(R.layout.mdl_media_screencast_control_layout, this, false))

        titleText = findViewById<TextView>(R.id.titleText)
        stateText = findViewById<TextView>(R.id.stateText)
        exitBtn = findViewById(R.id.exitBtn)
        switchBtn = findViewById(R.id.switchBtn)
        backBtn = findViewById(R.id.backBtn)

        exitBtn.setOnClickListener { onViewClick(it) }
        backBtn.setOnClickListener { onViewClick(it) }
        switchBtn.setOnClickListener { onViewClick(it) }
    }

    /**
     * Any exception thrown by the listener is caught and shown through the app's alert delegate
     * with this view's context, so it does not propagate out of the click.
     */
    private fun onViewClick(v: View) {
        val activity = context
        try {
            when (v.getId()) {
                R.id.exitBtn -> mListener?.onExitClick(this@ScreenCastControlView, v)

                R.id.switchBtn -> mListener?.onSwitchDeviceClick(this@ScreenCastControlView, v)

                R.id.backBtn -> mListener?.onBackClick(this@ScreenCastControlView, v)
            }

        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(activity, e)
        }

    }

    override fun setOnControlListener(listener: ScreenCastUI.ControlView.OnControlListener?) {
        this.mListener = listener
    }

    override fun show() {
        setVisibility(View.VISIBLE)
    }

    override fun hide() {
        setVisibility(View.GONE)
    }

    /**
     * The title may be null; TextView shows null as empty text.
     */
    override fun setTitleAndStateText(title: String?, state: String) {
        titleText.setText(title)
        stateText.setText(state)
    }

    override fun setStateText(state: String) {
        stateText.setText(state)
    }


}
