/*
 * Records the screen on its own thread. An H.264 encoder is created with an input surface, and a
 * virtual display from the MediaProjection renders the screen into that surface. A loop then
 * drains the encoded frames into an MP4 muxer until quit sets the shared atomic flag. The muxer
 * track is added only when the encoder reports its output format, so no sample is written before
 * then. Cleanup runs in a finally block on the same thread and then reports the resulting file
 * through the completion listener.
 */
package ucux.live.activity.monitor.record;

import android.annotation.TargetApi;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 屏幕录制任务
 */
@TargetApi(21)
public class ScreenRecordTask extends Thread {

    private final static String TAG = "ScreenRecorder";

    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC; // H.264 Advanced Video
    private static final int FRAME_RATE = 30; // 30 fps
    private static final int IFRAME_INTERVAL = 10; // 10 seconds between I-frames
    /**
     * Wait per dequeueOutputBuffer call in microseconds, that is 10 ms.
     */
    private static final int TIMEOUT_US = 10000;

    /**
     * Set once the track is added and the muxer started; release checks it to decide whether the
     * muxer needs stopping.
     */
    private boolean mMuxerStarted = false;
    /**
     * Stays -1 until resetOutputFormat gets the index from addTrack.
     */
    private int mVideoTrackIndex = -1;
    /**
     * Written by the thread that calls quit and read by the recording thread, hence atomic; it is
     * also set by release, so it is true after any finish.
     */
    private AtomicBoolean isStop = new AtomicBoolean(false);
    /**
     * Reused for every dequeue; encodeToVideoTrack reads the values written by the latest dequeue.
     */
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private String mStorePath;
    private MediaCodec mVEncoder;
    private MediaMuxer mMuxer;

    private int mWidth;
    private int mHeight;
    private int mBitRate;
    private int mDensityDpi;

    private VirtualDisplay mVirtualDisplay;
    /**
     * Encoder input surface; the virtual display draws into it, so frames reach the encoder
     * without the loop feeding input buffers.
     */
    private Surface mSurface;
    private MediaProjection mMediaProjection;
    private OnRecordCompleteListener mOnRecordCompleteListener;

    /**
     * Called on the recording thread from release, with null when the file is missing or has no
     * readable duration.
     */
    public interface OnRecordCompleteListener {
        void onRecordComplete(MediaInfo fileInfo);
    }

    public ScreenRecordTask(AVOptions options, MediaProjection mediaProjection) {
        super(TAG);
        mWidth = options.getWidth();
        mHeight = options.getHeight();
        mBitRate = options.getVideoBitRate();
        mDensityDpi = options.getDensityDpi();
        mStorePath = options.getStorePath();
        mMediaProjection = mediaProjection;
    }

    /**
     * Only sets the flag; the loop notices it after at most one dequeue timeout plus the 10 ms
     * sleep, and release then runs on the recording thread.
     */
    public final void quit() {
        isStop.set(true);
    }

    public void setOnRecordCompleteListener(OnRecordCompleteListener listener) {
        mOnRecordCompleteListener = listener;
    }

    /**
     * True before start and during recording; false after quit or after release.
     */
    public boolean isRecording() {
        return !isStop.get();
    }

    @Override
    public void run() {
        try {
            try {
                // The encoder must be prepared first because createVirtualDisplay needs the
                // surface it creates.
                prepareVideoEncoder();
                mMuxer = new MediaMuxer(mStorePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException e) {
                // Rethrown unchecked, ending the thread; the finally block still releases whatever
                // was built.
                throw new RuntimeException(e);
            }
            // Same width and height as the encoder format, so screen pixels map one to one onto
            // encoded frames.
            mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG + "-display",
                    mWidth, mHeight, mDensityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    mSurface, null, null);
            Log.d(TAG, "created virtual display: " + mVirtualDisplay);
            recordVirtualDisplay();
        } finally {
            release();
        }
    }

    private void recordVirtualDisplay() {
        while (!isStop.get()) {
            int index = mVEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
            Log.i(TAG, "dequeue output buffer index=" + index);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen
                // once
                resetOutputFormat();
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                Log.d(TAG, "retrieving buffers time out!");
                try {
                    // wait 10ms
                    sleep(10);
                } catch (InterruptedException e) {
                    // ignore
                }
            } else if (index >= 0) {
                // An output buffer before the format change would have no track to go to.
                if (!mMuxerStarted) {
                    throw new IllegalStateException("MediaMuxer dose not call addTrack(format) ");
                }
                encodeToVideoTrack(index);
                // Returns the buffer to the codec after writing; false because nothing is rendered
                // to a surface.
                mVEncoder.releaseOutputBuffer(index, false);
            }
        }
    }

    private void encodeToVideoTrack(int index) {
        ByteBuffer encodedData = mVEncoder.getOutputBuffer(index);
        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // The codec config data was pulled out and fed to the muxer when
            // we got
            // the INFO_OUTPUT_FORMAT_CHANGED status. Ignore it.
            Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
            mBufferInfo.size = 0;
        }
        // Empty buffers, including a config buffer zeroed above, are skipped rather than written.
        if (mBufferInfo.size == 0) {
            Log.d(TAG, "info.size == 0, drop it.");
            encodedData = null;
        } else {
            Log.d(TAG, "got buffer, info: size=" + mBufferInfo.size
                    + ", presentationTimeUs=" + mBufferInfo.presentationTimeUs
                    + ", offset=" + mBufferInfo.offset);
        }
        if (encodedData != null) {
            // Position and limit cut the buffer to its valid bytes; for example, offset 0 and size
            // 4096 write bytes 0 to 4095.
            encodedData.position(mBufferInfo.offset);
            encodedData.limit(mBufferInfo.offset + mBufferInfo.size);
            mMuxer.writeSampleData(mVideoTrackIndex, encodedData, mBufferInfo);
            Log.i(TAG, "sent " + mBufferInfo.size + " bytes to muxer...");
        }
    }

    private void resetOutputFormat() {
        // should happen before receiving buffers, and should only happen once
        if (mMuxerStarted) {
            throw new IllegalStateException("output format already changed!");
        }
        MediaFormat newFormat = mVEncoder.getOutputFormat();
        Log.i(TAG, "output format changed.\n new format: " + newFormat.toString());
        // The output format carries the codec config, so the muxer receives it here; start must
        // follow every addTrack, and this task has just the one video track.
        mVideoTrackIndex = mMuxer.addTrack(newFormat);
        mMuxer.start();
        mMuxerStarted = true;
        Log.i(TAG, "started media muxer, videoIndex=" + mVideoTrackIndex);
    }

    private void prepareVideoEncoder() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        int frameRate = FRAME_RATE;
        // Set some properties.  Failing to specify some of these can cause the MediaCodec
        // configure() call to throw an unhelpful exception.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // Interval in seconds; at 30 fps, 10 seconds puts a key frame about every 300 frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        Log.d(TAG, "created video format: " + format);
        mVEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        // Null surface and crypto because input comes from createInputSurface, which must follow
        // configure and precede start.
        mVEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mSurface = mVEncoder.createInputSurface();
        Log.d(TAG, "created input surface: " + mSurface);
        mVEncoder.start();
    }

    /**
     * Encoder stops before the display is released and the muxer is stopped last, after all
     * samples are written. A muxer that never started is only released, and a failed stop is
     * logged, so the muxer is still released and the listener still fires.
     */
    private void release() {
        if (mVEncoder != null) {
            mVEncoder.stop();
            mVEncoder.release();
            mVEncoder = null;
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
        }
        if (mMuxer != null) {
            if (mMuxerStarted) {
                try {
                    mMuxer.stop();
                } catch (IllegalStateException e) {
                    Log.w(TAG, "muxer stop failed", e);
                }
            }
            mMuxer.release();
            mMuxer = null;
        }
        // Marks the task stopped even when the run ended by exception, so isRecording turns false.
        isStop.set(true);
        if (mOnRecordCompleteListener != null) {
            // Runs on the recording thread after the muxer is released, so the file is complete
            // when it is inspected.
            mOnRecordCompleteListener.onRecordComplete(VideoInfoHelper.getFileInfo(mStorePath));
        }
    }
}
