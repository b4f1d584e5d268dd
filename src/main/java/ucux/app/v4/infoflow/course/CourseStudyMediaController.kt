/*
 * Course study media controller that supplies its own play and pause icons and exposes a
 * screen-switch button whose listener and icon callers set.
 */
package ucux.app.v4.infoflow.course

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton

import ucux.app.R
import ucux.mdl.media.player.MediaControllerImpl

class CourseStudyMediaController : MediaControllerImpl {
    private var mSwitchBtn: ImageButton? = null

    constructor(context: Context, disableProgressBar: Boolean) : super(context, disableProgressBar)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context) : super(context) {}

    override val icMcPause: Int
        get() = R.drawable.info_flow_mc_ic_pause

    override val icMcPlay: Int
        get() = R.drawable.info_flow_mc_ic_play

    override fun initControllerView(v: View) {
        super.initControllerView(v)

        // The button is looked up only here, so the two setters below do nothing until
        // initControllerView has run, or if the layout lacks mc_id_switch.
        mSwitchBtn = v.findViewById(R.id.mc_id_switch) as ImageButton?
    }

    fun setOnScreenSwitchClickListener(listener: View.OnClickListener) {
        mSwitchBtn?.setOnClickListener(listener)
    }

    fun setScreenSwitchImageResource(res: Int) {
        mSwitchBtn?.setImageResource(res)
    }
}
