/*
 * Thin subclass of the platform MediaController that only forwards the three constructors; the one
 * taking AttributeSet is what XML inflation uses.
 */
package ucux.app.hxchat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频播放控制条（播放/暂停、进度）；由 SurfaceVideoView.setMediaController 绑定到播放器
 */
public class MediaController extends android.widget.MediaController {

    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }
}
