/*
 * Shows a video thumbnail that opens a player when tapped, with an optional delete button.
 * bindValue picks the thumbnail source in this order: a local thumbnail file that exists, then a
 * frame taken from the local video file, then the remote thumbnail. The whole inflated layout is
 * the tap target for playback. setOnVideoDeleteClick reveals the delete icon and forwards its taps
 * to the listener with this view and the current content.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

import ucux.app.R;
import ucux.app.activitys.ShowVideoActivity;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.content.VideoContent;
import ucux.frame.util.AppUtil;
import ucux.lib.config.UiConfig;

public class VideoContentView extends FrameLayout implements View.OnClickListener {

    private ImageView videoThumbnail;
    private ImageView ivDelete;

    /**
     * Read at tap time, so both playback and delete use the content from the latest bind.
     */
    private VideoContent mContent;
    View mContentView;
    private OnVideoDeleteClickListener mDeleteListener;

    public VideoContentView(Context context) {
        super(context);
        initial();
    }

    public VideoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public VideoContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    private void initial() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.view_video,this,false);
        // The view itself handles taps on the inflated layout, through onClick below.
        mContentView.setOnClickListener(this);
        videoThumbnail = (ImageView)mContentView.findViewById(R.id.iv_thumbnail);
        ivDelete = (ImageView)mContentView.findViewById(R.id.iv_video_delete);
        addView(mContentView);
    }

    public void bindValue(VideoContent content) {
        this.mContent = content;
        if(mContent == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A thumbnail path whose file no longer exists falls through to the local video file.
        if (!TextUtils.isEmpty(mContent.getLocalThumbUrl()) && new File(mContent.getLocalThumbUrl()).exists()) {
            ImageLoader.loadLocalNoAnim(mContent.getLocalThumbUrl(), videoThumbnail, UiConfig.imagePlaceHolder);
        } else if (!TextUtils.isEmpty(content.getLocalDataUrl())) {
            // createVideoThumbnail returns null when no frame can be read, and the remote
            // thumbnail is loaded in that case.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(content.getLocalDataUrl(), MediaStore.Images.Thumbnails.MICRO_KIND);
            if (bitmap != null) {
                videoThumbnail.setImageBitmap(bitmap);
                return;
            } else {
                ImageLoader.load(videoThumbnail, UiConfig.imagePlaceHolder, mContent.getThumbImg());
            }
        } else {
            ImageLoader.load(videoThumbnail, UiConfig.imagePlaceHolder,mContent.getThumbImg());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Before any non-null bind a tap is ignored. Any exception from building or starting
            // the player intent is caught and shown to the user instead of propagating.
            if (mContent != null) {
                getContext().startActivity(ShowVideoActivity.newIntent(getContext(), mContent.getLocalDataUrl(), mContent.getDataUrl(),mContent.getLength()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getContext(), e);
        }
    }

    /**
     * Setting a listener makes the delete icon visible. A null listener still shows the icon, but
     * its taps do nothing.
     */
    public void setOnVideoDeleteClick(OnVideoDeleteClickListener deleteListener){
        this.mDeleteListener = deleteListener;
        ivDelete.setVisibility(VISIBLE);
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mDeleteListener != null){
                    // Passes this view along with its content, so the caller knows which view the
                    // delete came from.
                    mDeleteListener.onVideoDeleteClick(VideoContentView.this,mContent);
                }
            }
        });
    }

    public interface OnVideoDeleteClickListener{
        void onVideoDeleteClick(VideoContentView contentView, VideoContent content);
    }
}
