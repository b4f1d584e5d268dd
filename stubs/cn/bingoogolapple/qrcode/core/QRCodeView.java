// Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView (BGAQRCode-Android), written for this project's
// callers. The camera scanner is not rebuilt: the view is a plain view and the camera calls do nothing.
// Decoding a picture file works (decodeQRCode) and reports through the Delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.zxing.DecodeHintType;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class QRCodeView extends RelativeLayout {

    /** Told the results of the scanner. */
    public interface Delegate {
        /** A code was read; {@code result} is null when the picture held none. */
        void onScanQRCodeSuccess(String result);

        /**
         * Never called by this stub; BGAQRCode-Android calls it while reading camera preview
         * frames.
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        /**
         * Never called here because no camera is opened; the library calls it when opening the
         * camera fails.
         */
        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected BarcodeType mBarcodeType = BarcodeType.ALL;
    protected Map<DecodeHintType, Object> mHintMap;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mDecodeExecutor;
    private volatile boolean mDestroyed;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Formats to look for; {@code hintMap} adds decoder hints (may be null). */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        mBarcodeType = barcodeType;
        mHintMap = hintMap;
    }

    /** No camera is driven by this view. */
    public void startCamera() {
    }

    /** No camera is driven by this view. */
    public void stopCamera() {
    }

    /** No camera is driven by this view, so there is nothing to scan continuously. */
    public void startSpot() {
    }

    public void onDestroy() {
        mDestroyed = true;
        if (mDecodeExecutor != null) {
            mDecodeExecutor.shutdownNow();
        }
        mDelegate = null;
    }

    /** Decodes the picture at {@code picturePath} off the main thread and reports the text to the delegate. */
    public void decodeQRCode(final String picturePath) {
        if (mDecodeExecutor == null) {
            mDecodeExecutor = Executors.newSingleThreadExecutor();
        }
        mDecodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String result = processPicture(picturePath);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDestroyed && mDelegate != null) {
                            mDelegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        });
    }

    /** The text of the code in the picture, or null. */
    protected abstract String processPicture(String picturePath);
}
