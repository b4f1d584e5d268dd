package ucux.live.activity.livepush.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Camera preview surface that turns touches into tap-to-focus and pinch-to-zoom callbacks.
 * The zoom factor handed to the listener is accumulated over pinches and kept in 0..1.
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface CameraPreviewFrameListener {
        boolean onCameraPreviewFrameSingleTapUp(MotionEvent e);

        boolean onCameraPreviewFrameZoomValueChanged(float factor);
    }

    private CameraPreviewFrameListener mListener;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private float mScaleFactor = 0f;

    public CameraPreviewFrameView(Context context) {
        super(context);
        initialize(context);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public void setCameraPreviewFrameListenerListener(CameraPreviewFrameListener listener) {
        mListener = listener;
    }

    private void initialize(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, mScaleListener);
        mGestureDetector = new GestureDetector(context, mGestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mGestureDetector.onTouchEvent(event)) {
            return mScaleDetector.onTouchEvent(event);
        }
        return false;
    }

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mListener != null) {
                mListener.onCameraPreviewFrameSingleTapUp(e);
            }
            return false;
        }
    };

    private final ScaleGestureDetector.SimpleOnScaleGestureListener mScaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Spreading the fingers zooms in, pinching zooms out; the step is relative to the
            // detector's frame-to-frame scale.
            mScaleFactor += detector.getScaleFactor() - 1f;
            mScaleFactor = Math.max(0f, Math.min(mScaleFactor, 1f));
            return mListener != null && mListener.onCameraPreviewFrameZoomValueChanged(mScaleFactor);
        }
    };
}
