/*
 * Opens ShowVideoActivity when a video row is clicked, passing localDataUrl, dataUrl and length of
 * the VideoContent bound when the listener was made.
 */
package ucux.app.sns.editor.adapter

import android.view.View

import ucux.app.activitys.ShowVideoActivity
import ucux.entity.content.VideoContent

internal class VideoClickListener(
        private val holder: EditorContentAdapterImpl.VideoHolder,
        private val videoContent: VideoContent
) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.adapter.ctx.startActivity(
                ShowVideoActivity.newIntent(
                        holder.adapter.ctx,
                        videoContent.localDataUrl,
                        videoContent.dataUrl,
                        videoContent.length))
    }
}
