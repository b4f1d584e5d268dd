/*
 * Holder that shows image-with-voice content in its audioPic view. For any other content type it
 * hides that view, so a mismatched row takes no space.
 */
package ucux.app.dns.base.topic

import android.view.View

import ucux.app.R
import ucux.app.dns.editor.ImgVoiceView
import ucux.entity.content.BaseContent
import ucux.entity.content.ImgVoiceContent

class ImgVoiceLCVH(itemView: View) : BaseContentVH(itemView) {

    private val audioPicView: ImgVoiceView = itemView.findViewById(R.id.audioPic) as ImgVoiceView

    override fun bindContent(data: BaseContent) {
        if (data is ImgVoiceContent) {
            audioPicView.visibility = View.VISIBLE
            audioPicView.bindData(data)
        } else {
            audioPicView.visibility = View.GONE
        }
    }
}
