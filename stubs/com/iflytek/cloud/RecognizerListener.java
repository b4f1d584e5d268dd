// Stand-in for com.iflytek.cloud.RecognizerListener (iFlytek MSC speech SDK), written for this project's
// callers.
package com.iflytek.cloud;

import android.os.Bundle;

/** Told the progress and the results of one recognition session. */
public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
