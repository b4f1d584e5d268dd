/*
 * Shows one voice clip as a tappable speaker icon, its length and a small spinner, all built in
 * code inside a ConstraintLayout. bindValue stores the clip in mContent and sets visibility,
 * spinner and icon from AudioPlayerHelper's current download and play state. Tapping the icon asks
 * AudioPlayerHelper to play or stop the clip, passing this view as both player and download
 * listener, so playback callbacks swap the icon between a static image and a running frame
 * animation. Detaching the view stops playback when its own clip is the one playing.
 */
package ucux.app.views.widgets

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import halo.common.android.util.dip

import ucux.app.R
import ucux.app.media.audio.AudioPlayer
import ucux.app.media.audio.AudioPlayerHelper
import ucux.core.app.CoreApp
import ucux.entity.content.VoiceContent
import ucux.mdl.common.downloader.DownloadListener

class VoiceContentView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0)
    : ConstraintLayout(ctx, attrs, defStyleAttr), AudioPlayer.AudioPlayerListener, DownloadListener {

    /**
     * These fixed ids let the later children's constraints refer to the icon and the text, since
     * the children are created in code with no layout file.
     */
    private val ID_VOICE_IMAGE = 100
    private val ID_DESC_TEXT = 101

    private var descText: TextView
    private var voiceImage: ImageView
    private var progressView: ProgressBar

    init {
        // One 8 dp value serves both as padding on every side and as the spinner's left margin.
        val drl = dip(context, 8)
        setPadding(drl, drl, drl, drl)

        // The icon is pinned to the parent's left edge and centred vertically by tying its top and
        // bottom to the parent.
        var params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        voiceImage = ImageView(ctx)
        voiceImage.id = ID_VOICE_IMAGE
        voiceImage.setImageResource(R.drawable.chatfrom_voice_playing)
        voiceImage.layoutParams = params
        voiceImage.setOnClickListener(::defaultViewClick)
        addView(voiceImage)

        params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)//新的params需要对相关参数进行设置，否则复用原来的 params 布局无效
        // The text sits to the right of the icon and lines up with its top.
        params.leftToRight = voiceImage.id
        params.topToTop = voiceImage.id
        descText = TextView(ctx)
        descText.id = ID_DESC_TEXT
        // getDimension already returns pixels, so the unit is given as px to keep the size from
        // being scaled a second time.
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.resources.getDimension(R.dimen.text_caption))
        descText.setTextColor(ctx.resources.getColor(R.color.gray_text))
        descText.layoutParams = params
        addView(descText)

        val pgSize = dip(context, 24)
        // The spinner is a fixed 24 dp square to the right of the text, centred vertically in the
        // parent.
        params = ConstraintLayout.LayoutParams(pgSize, pgSize)
        params.leftToRight = descText.id
        params.leftMargin = drl
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        progressView = ProgressBar(context, null, android.R.attr.progressBarStyleSmall)
        progressView.layoutParams = params
        addView(progressView)
    }

    private fun defaultViewClick(v: View) {
        try {
            // Nothing happens before a clip is bound or after bindValue(null).
            mContent?.let {
                AudioPlayerHelper.playOrStop(context, it.LocalPath, it.DataUrl, this, this)
            }
        } catch (e: Exception) {
            // A failure while starting or stopping is shown through the app's exception alert
            // rather than escaping the click handler.
            CoreApp.instance().funcDelegate.alertException(context, e)
        }
    }

    /**
     * The setter is internal, so code outside the module changes the clip only through bindValue.
     */
    var mContent: VoiceContent? = null
        internal set
    fun bindValue(content: VoiceContent?) {
        mContent = content

        if (content == null) {
            // A null clip hides the whole view, and GONE also gives up its layout space.
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // For example, a Length of 12 shows as 12''.
            descText.text = "${content.Length}''"
            // A missing DataUrl is looked up as an empty string.
            val url = content.DataUrl ?: ""
            if (AudioPlayerHelper.isDownloading(url)) {
                progressView.visibility = View.VISIBLE
            } else {
                progressView.visibility = View.GONE
            }
            // The icon is reset on every bind, so a recycled view does not keep the animation of a
            // clip it showed earlier.
            if (AudioPlayerHelper.isPlaying(content.LocalPath, content.DataUrl)) {
                onPlayStart()
            } else {
                onPlayStop()
            }
        }
    }

    /**
     * stop takes no clip, so this ends whatever AudioPlayerHelper is playing, not only this view's
     * clip.
     */
    fun onStop() {
        AudioPlayerHelper.stop()
    }

    override fun onPlayStart() {
        // If the animated drawable cannot be set or started, the view falls back to the static
        // icon.
        try {
            setPlayingImageState()
        } catch (ex: Exception) {
            setNormalImageState()
        }
    }

    override fun onPlayStop() {
        setNormalImageState()
    }

    override fun onPlayError(message: String) {
        setNormalImageState()
    }

    private fun setPlayingImageState() {
        // The cast below throws unless voice_from_icon is an animation drawable, and onPlayStart
        // catches that.
        voiceImage.setImageResource(R.drawable.voice_from_icon)
        (voiceImage.drawable as AnimationDrawable).start()
    }

    private fun setNormalImageState() {
        try {
            val frameAnim = voiceImage.drawable
            // A running animation is stopped before its drawable is replaced by the static image.
            if (frameAnim is AnimationDrawable)
                frameAnim.stop()
            voiceImage.setImageResource(R.drawable.chatfrom_voice_playing)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    //region DownloadListener

    override fun onProgress(url: String?, progress: Double) {
        try {
            // Only events whose url equals the bound clip's DataUrl pass this check.
            if (mContent?.DataUrl == url) {
                progressView.visibility
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onError(url: String?, error: Throwable?) {
        try {
            if (mContent?.DataUrl == url) {
                progressView.visibility
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onComplete(url: String?) {
        try {
            if (mContent?.DataUrl == url) {
                progressView.visibility
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    //endregion



    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        try {
            // Unlike onStop, this stops playback only when the bound clip is the one currently
            // playing.
            mContent?.apply {
                if (AudioPlayerHelper.isPlaying(this.LocalPath, this.DataUrl)) {
                    AudioPlayerHelper.stop()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
