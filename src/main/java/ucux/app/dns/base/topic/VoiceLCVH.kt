/*
 * Holder for voice content whose item view is a VoiceContentView, sized full width by wrap content
 * on a light gray background. Binding passes the content as VoiceContent, or null when it is
 * another type.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ucux.app.R
import ucux.app.views.widgets.VoiceContentView
import ucux.entity.content.BaseContent
import ucux.entity.content.VoiceContent

class VoiceLCVH : BaseContentVH {

    private val voiceContentView: VoiceContentView

    /**
     * Builds its own view in code. Width is match-parent and height is wrap-content.
     */
    constructor(ctx: Context) : this(VoiceContentView(ctx))

    constructor(view: View) : super(view) {
        // The cast throws for any other kind of view.
        this.voiceContentView = view as VoiceContentView
        this.voiceContentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.voiceContentView.setBackgroundResource(R.color.theme_light_gray_bg)
    }

    override fun bindContent(data: BaseContent) {
        this.voiceContentView.bindValue(data as? VoiceContent)
    }
}
