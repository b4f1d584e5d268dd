/*
 * Records microphone audio to a file and, while recording, reports the input level to a Handler.
 * startRecording prepares the file and a MediaRecorder, then starts a pooled thread that samples
 * the recorder's peak amplitude, converts it to decibels and posts a level number as the Message
 * what value. discardRecording stops that thread before stopping and releasing the recorder. Both
 * sides share mRecorder, updateFlag, maxVal and lastTime.
 */
package ucux.app.hxchat;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import halo.common.util.Util_fileKt;

import java.io.File;

import ucux.core.mgr.ThreadPoolManager;

public class MediaRecorderUtil {
    /**
     * Non-null from creation in startRecording until discardRecording or a failed start;
     * isRecording and the level thread both test it.
     */
    MediaRecorder mRecorder;
    private File mRecAudioFile = null;
    private Bundle mBundle;
    private Message mMsg;
    private Handler mHandler;
    private int BASE = 1;
    private int SPACE = 500;
    private boolean isClose;
    /**
     * 路径
     */
    private String path;
    /**
     * 文件名
     */
    private String name;
    private String localUrl;
    private boolean updateFlag = false;
    private long lastTime;
    /**
     * Highest decibel value since the last post, so a short peak between posts still shows; reset
     * to 0 after each post.
     */
    private double maxVal;
    private Context context;
    private Thread updateMicThead;


    /**
     * The handler receives one Message per posted level sample, with what set to the level number.
     */
    public MediaRecorderUtil(Handler handler) {
        this.mHandler = handler;
    }

    public void startRecording(Context context, String path, String filename) {
        this.context = context;
        try {
            if (!CommonUtils.isExitsSdcard()) {
                throw new Exception("未找到SD卡，请检查是否正确安装");
            }
            name = filename;
            this.path = path;
            mRecAudioFile = new File(path, filename);
            // 如果目录不存在，创建
            if (!mRecAudioFile.getParentFile().exists()) {
                mRecAudioFile.getParentFile().mkdirs();
            }
            // An existing file of that name is replaced so the recording begins from an empty
            // file.
            if (mRecAudioFile.exists()) {
                mRecAudioFile.delete();
            }
            mRecAudioFile.createNewFile();
            localUrl = mRecAudioFile.getPath();
            // The setters run in the order MediaRecorder requires: source, output format, encoder,
            // output file, then prepare and start.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            // A name ending in amr selects the AMR narrowband encoder; any other name gets AAC.
            // Both use a 3GPP container.
            if (!TextUtils.isEmpty(filename) && filename.endsWith("amr")) {
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            } else {
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            mRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            startUpdateMic();
        } catch (Exception e) {
            // On any failure, including a missing SD card, the recorder is released, the path
            // cleared and the partial file deleted before rethrowing unchecked, so
            // getVoiceFilePath then returns an empty string.
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            localUrl = null;
            Util_fileKt.deleteAll(mRecAudioFile);
            throw new RuntimeException(e);
        }
    }

    /**
     * True whenever a recorder object exists; a failed prepare or start clears mRecorder.
     */
    public boolean isRecording() {
        if (mRecorder == null) {
            return false;
        }
        return true;
    }

    /**
     * Stops the level thread first so it no longer polls a recorder being released; if stop
     * throws, the recorder is still released.
     */
    public void discardRecording() {
        try {
            stopUpdateMic();
            if (mRecorder == null)
                return;

            mRecorder.stop();
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            isClose = true;
        } catch (Exception e) {
            stopUpdateMic();
            if (mRecorder != null)
                mRecorder.release();
            mRecorder = null;
            isClose = true;
        }
    }

    public String getVoiceFilePath() {
        if (localUrl != null) {
            return localUrl;
        } else {
            return "";
        }
    }

    public String getVoiceFileName(String uid) {
        if (name != null && name.contains(uid)) {
            return name;
        } else {
            return "";
        }
    }

    private void updateMicStatus() throws InterruptedException {
        if (mRecorder != null) {
            // BASE is 1, so the ratio is the raw peak amplitude since the previous call; an
            // amplitude of 1 or less leaves db at 0. Example: amplitude 1000 gives 20 *
            // log10(1000) = 60 dB, posted as level 6.
            double ratio = (double) mRecorder.getMaxAmplitude() / BASE;
            double db = 0;// 分贝
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);
            }
            if (maxVal < db) {
                maxVal = db;
            }

            // Within 150 ms of the last post the sample only updates maxVal and returns.
            if (System.currentTimeMillis() - lastTime < 150) {
                return;
            }
            Log.d("MediaRecorder", "分贝值：" + db);

            int i = (int) (maxVal / 10);
            mMsg = Message.obtain(mHandler, i);
            mHandler.sendMessage(mMsg);

            maxVal = 0;
            lastTime = System.currentTimeMillis();
            // An interrupt from stopUpdateMic during this sleep throws InterruptedException, which
            // ends the thread's loop.
            Thread.sleep(150);// 这里可以根据默认的时间间隔来取样
        }
    }

    private void startUpdateMic() {
        // Ends any earlier level thread first so only one thread samples the recorder.
        stopUpdateMic();
        updateMicThead = new Thread() {
            @Override
            public void run() {
                try {
                    while (updateFlag) {
                        updateMicStatus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        updateFlag = true;
        ThreadPoolManager.getInstance().start(updateMicThead);
    }

    private void stopUpdateMic() {
        try {
            updateFlag = false;
            if (updateMicThead != null)
                updateMicThead.interrupt();
            updateMicThead = null;
        } catch (Exception e) {
        }
    }
}
