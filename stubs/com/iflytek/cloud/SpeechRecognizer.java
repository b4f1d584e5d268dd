// Stand-in for com.iflytek.cloud.SpeechRecognizer (iFlytek MSC speech SDK), written for this project's
// callers. There is no speech engine here: initialisation reports ErrorCode.ERROR_COMPONENT_NOT_INSTALLED
// to the InitListener, and every listening session ends with onError carrying that code.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static final String NO_ENGINE = "语音引擎不可用";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();

    private SpeechRecognizer(final InitListener listener) {
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED);
                }
            });
        }
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }

    /** Sets (or, with a null value, clears; with PARAMS and null, clears all) a parameter. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            mParams.clear();
        } else if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    /** Starts a session; with no engine present it ends at once through {@code listener.onError}. */
    public int startListening(final RecognizerListener listener) {
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SpeechError(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED, NO_ENGINE));
                }
            });
        }
        return ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
    }

    /**
     * Takes no audio in this stub and always returns the error code; the MSC SDK passes written
     * audio on to recognition.
     */
    public int writeAudio(byte[] buffer, int offset, int length) {
        return ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
    }

    public void stopListening() {
    }

    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }
}
