// Stand-in for com.belmerex.api.widget.audioPlay.view.WaveCanvas (the audio recorder of the vendor video-lesson
// editor SDK, which records from an AudioRecord into a .pcm and a .wav file and draws the wave), written for this
// project's caller EditorTextFragment. The recorder is not present: Start records nothing and reports the
// failure to the callback (arg1 -2, as RecordTools does), so no sound file is written.
package com.belmerex.api.widget.audioPlay.view;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Message;

public class WaveCanvas {

    public int baseLine;

    public void Start(AudioRecord audioRecord, int recBufSize, WaveSurfaceView surfaceView, String fileName,
                      String path, Handler.Callback callback) {
        Message message = new Message();
        message.arg1 = -2;
        message.obj = "no audio recorder";
        callback.handleMessage(message);
    }

    public void Stop() {
    }
}
